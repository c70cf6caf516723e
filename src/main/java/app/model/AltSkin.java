package app.model;

import app.model2.Card;

/**
 * Faces show the rank over the Hungarian suit name that ClientState.localizeSuits uses, e.g.
 * "10" over "Srce".
 */
public class AltSkin extends Skin
{
  @Override
  protected String faceText(Card card)
  {
    return Card.rankDisplay(card.rank) + "\n" + suitName(card.suit);
  }
  
  
  private static String suitName(int suit)
  {
    switch (suit)
    {
      case Card.SuitPik:
        return "Zelena";
      case Card.SuitKaro:
        return "Bundeva";
      case Card.SuitHerc:
        return "Srce";
      case Card.SuitTref:
        return "Žir";
      default:
        return "";
    }
  }
  
}
