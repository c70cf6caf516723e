package app.model;

import app.model2.Card;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Card images in two sizes: lobby (18 x 33) and game (72 x 120). No art ships, so every image is
 * drawn here as a placeholder and kept until reset(). Subclasses choose only the face text.
 */
public abstract class Skin
{
  public static final int LOBBY_WIDTH = 18;
  public static final int LOBBY_HEIGHT = 33;
  public static final int GAME_WIDTH = 72;
  public static final int GAME_HEIGHT = 120;
  
  private static final Color BACK_COLOR = new Color(30,60,140);
  private static final Color HOVER_COLOR = new Color(255,255,255,80);
  private static final Color SELECTED_COLOR = new Color(0,90,255,70);
  
  private Map<String,Image> images = new HashMap<>();
  
  
  /**
   * The text written on the face; a '\n' starts a new line.
   */
  protected abstract String faceText(Card card);
  
  
  /**
   * Drops every drawn image; the next request draws it again.
   */
  public void reset()
  {
    images.clear();
  }
  
  
  private Image cached(String key,Supplier<Image> draw)
  {
    return images.computeIfAbsent(key,k -> draw.get());
  }
  
  
  public Image lobbyCard(Card card)
  {
    return cached("lobby" + card.toCode(),() -> drawFace(card,LOBBY_WIDTH,LOBBY_HEIGHT));
  }
  
  
  public Image gameCard(Card card)
  {
    return cached("game" + card.toCode(),() -> drawFace(card,GAME_WIDTH,GAME_HEIGHT));
  }
  
  
  public Image lobbyBackground()
  {
    return cached("lobbyBack",() -> drawBack(LOBBY_WIDTH,LOBBY_HEIGHT));
  }
  
  
  public Image gameBackground()
  {
    return cached("gameBack",() -> drawBack(GAME_WIDTH,GAME_HEIGHT));
  }
  
  
  public Image lobbyHover()
  {
    return cached("lobbyHover",() -> drawOverlay(LOBBY_WIDTH,LOBBY_HEIGHT,HOVER_COLOR,Color.WHITE));
  }
  
  
  public Image gameHover()
  {
    return cached("gameHover",() -> drawOverlay(GAME_WIDTH,GAME_HEIGHT,HOVER_COLOR,Color.WHITE));
  }
  
  
  public Image lobbySelected()
  {
    return cached("lobbySelected",() -> drawOverlay(LOBBY_WIDTH,LOBBY_HEIGHT,SELECTED_COLOR,Color.BLUE));
  }
  
  
  public Image gameSelected()
  {
    return cached("gameSelected",() -> drawOverlay(GAME_WIDTH,GAME_HEIGHT,SELECTED_COLOR,Color.BLUE));
  }
  
  
  /**
   * A white card with a thin border and the face text centred in the suit colour. The font
   * starts at a third of the card's height and shrinks until the widest line fits.
   */
  private Image drawFace(Card card,int w,int h)
  {
    BufferedImage image = new BufferedImage(w,h,BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = image.createGraphics();
    g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    
    g.setColor(Color.WHITE);
    g.fillRect(0,0,w,h);
    g.setColor(Color.GRAY);
    g.drawRect(0,0,w - 1,h - 1);
    
    String[] lines = faceText(card).split("\n");
    int size = Math.max(6,h / 3);
    FontMetrics fm;
    while (true)
    {
      g.setFont(new Font(Font.SANS_SERIF,Font.BOLD,size));
      fm = g.getFontMetrics();
      int widest = 0;
      for (String line : lines)
      {
        widest = Math.max(widest,fm.stringWidth(line));
      }
      if (widest <= w - 4 || size <= 4)
      {
        break;
      }
      size--;
    }
    
    g.setColor(card.suitColor(card.suit));
    int lineHeight = fm.getHeight();
    int y = (h - lineHeight * lines.length) / 2 + fm.getAscent();
    for (String line : lines)
    {
      g.drawString(line,(w - fm.stringWidth(line)) / 2,y);
      y += lineHeight;
    }
    
    g.dispose();
    return image;
  }
  
  
  private Image drawBack(int w,int h)
  {
    BufferedImage image = new BufferedImage(w,h,BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = image.createGraphics();
    
    g.setColor(BACK_COLOR);
    g.fillRect(0,0,w,h);
    g.setColor(Color.WHITE);
    g.drawRect(1,1,w - 3,h - 3);
    g.setColor(Color.DARK_GRAY);
    g.drawRect(0,0,w - 1,h - 1);
    
    g.dispose();
    return image;
  }
  
  
  private Image drawOverlay(int w,int h,Color tint,Color outline)
  {
    BufferedImage image = new BufferedImage(w,h,BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = image.createGraphics();
    
    g.setColor(tint);
    g.fillRect(0,0,w,h);
    g.setColor(outline);
    g.drawRect(0,0,w - 1,h - 1);
    
    g.dispose();
    return image;
  }
  
}
