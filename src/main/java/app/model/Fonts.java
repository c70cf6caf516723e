/*
 * Hands out one lazily built Dialog 12-point font shared by all callers, and picks light colours
 * from two fixed palettes by index; clamp maps any int to the nearest valid slot.
 */
package app.model;

import java.awt.Color;
import java.awt.Font;

/**
 * The default UI font and two small palettes of light colours; an index out of range is clamped.
 */
public class Fonts
{
  private static Font defaultFont;

  private static final Color[] BACKGROUNDS = {
    new Color(238, 238, 238),
    new Color(225, 232, 242),
    new Color(242, 238, 225),
    new Color(228, 242, 228)
  };

  private static final Color[] ROWS = {
    Color.WHITE,
    new Color(250, 250, 235),
    new Color(240, 250, 240),
    new Color(250, 240, 240),
    new Color(245, 240, 250),
    new Color(240, 248, 248),
    new Color(245, 245, 245),
    new Color(235, 240, 250)
  };

  public static synchronized Font getDefault()
  {
    if (defaultFont == null)
      defaultFont = new Font(Font.DIALOG, Font.PLAIN, 12);
    return defaultFont;
  }

  public static Color backgroundColor(int i)
  {
    return BACKGROUNDS[clamp(i, BACKGROUNDS.length)];
  }

  public static Color rowColor(int i)
  {
    return ROWS[clamp(i, ROWS.length)];
  }

  private static int clamp(int i, int length)
  {
    // Example: rowColor(-3) gives ROWS[0] and rowColor(20) gives ROWS[7], the last of eight.
    return Math.max(0, Math.min(i, length - 1));
  }
}
