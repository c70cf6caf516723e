package app.model;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Smiley codes and their icons. The icons are read from the classpath folder given to the
 * constructor, one "<n>.png" per icon index.
 */
public class SmileyImages
{
  /**
   * Alternates code (String) and icon index (Integer). A code comes before any shorter code of
   * the same face, so ":-)" is tried before ":)".
   */
  public Object[] entries = 
  {
    ":-)",0,
    ":)",0,
    ":-(",1,
    ":(",1,
    ";-)",2,
    ";)",2,
    ":-D",3,
    ":D",3,
    ":-P",4,
    ":P",4,
  };
  
  /**
   * Indexed by the icon index in entries; an icon whose file is missing is null.
   */
  public ImageIcon[] icons;
  
  
  public SmileyImages(String dir)
  {
    int count = 0;
    for (int i = 1; i < entries.length; i += 2)
    {
      count = Math.max(count,(Integer) entries[i] + 1);
    }
    
    icons = new ImageIcon[count];
    for (int n = 0; n < count; n++)
    {
      URL url = SmileyImages.class.getClassLoader().getResource(dir + "/" + n + ".png");
      if (url != null)
      {
        icons[n] = new ImageIcon(url);
      }
    }
  }
  
}
