package app.model;

import app.model2.Card;

/**
 * Faces show rank and suit symbol, e.g. "10♥".
 */
public class DefaultSkin extends Skin
{
  @Override
  protected String faceText(Card card)
  {
    return card.toDisplayString();
  }
  
}
