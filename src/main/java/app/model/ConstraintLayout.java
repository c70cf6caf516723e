package app.model;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

/**
 * Places each component by its Metrics, read as edges in the parent's inner area (W by H, insets
 * removed): x1 = x1Fraction*W + x1Pixels, x2 = x2Fraction*W + x2Pixels, y1 = y1Fraction*H +
 * y1Pixels, y2 = y2Fraction*H + y2Pixels. Example: Metrics(0.5, 3, 1.0, -3, 0.0, 0, 0.25, 0) in a
 * 400 x 100 area gives x 203..397, y 0..25. A component added without constraints fills the area
 * (the Metrics defaults).
 */
public class ConstraintLayout implements LayoutManager2
{
  private Map<Component,Metrics> constraints = new HashMap<>();
  
  
  public ConstraintLayout()
  {
  }
  
  
  /**
   * Keeps a copy, so later changes to the caller's Metrics do not move the component.
   */
  @Override
  public void addLayoutComponent(Component comp,Object constraint)
  {
    constraints.put(comp,constraint == null ? new Metrics() : new Metrics((Metrics) constraint));
  }
  
  
  @Override
  public void addLayoutComponent(String name,Component comp)
  {
    constraints.put(comp,new Metrics());
  }
  
  
  @Override
  public void removeLayoutComponent(Component comp)
  {
    constraints.remove(comp);
  }
  
  
  @Override
  public void layoutContainer(Container parent)
  {
    Insets insets = parent.getInsets();
    int w = parent.getWidth() - insets.left - insets.right;
    int h = parent.getHeight() - insets.top - insets.bottom;
    
    for (Component c : parent.getComponents())
    {
      Metrics m = constraints.get(c);
      
      if (m == null)
      {
        continue;
      }
      
      int x1 = (int) Math.round(m.x1Fraction * w) + m.x1Pixels;
      int x2 = (int) Math.round(m.x2Fraction * w) + m.x2Pixels;
      int y1 = (int) Math.round(m.y1Fraction * h) + m.y1Pixels;
      int y2 = (int) Math.round(m.y2Fraction * h) + m.y2Pixels;
      
      c.setBounds(insets.left + x1,insets.top + y1,Math.max(0,x2 - x1),Math.max(0,y2 - y1));
    }
  }
  
  
  /**
   * The far edges of the components placed in pixels only (x2 or y2 fraction 0) give the size.
   * An axis with no such component keeps the parent's current size.
   */
  @Override
  public Dimension preferredLayoutSize(Container parent)
  {
    Insets insets = parent.getInsets();
    int w = -1;
    int h = -1;
    
    for (Component c : parent.getComponents())
    {
      Metrics m = constraints.get(c);
      
      if (m == null)
      {
        continue;
      }
      
      if (m.x2Fraction == 0)
      {
        w = Math.max(w,m.x2Pixels);
      }
      
      if (m.y2Fraction == 0)
      {
        h = Math.max(h,m.y2Pixels);
      }
    }
    
    if (w < 0)
    {
      w = parent.getWidth() - insets.left - insets.right;
    }
    
    if (h < 0)
    {
      h = parent.getHeight() - insets.top - insets.bottom;
    }
    
    return new Dimension(insets.left + Math.max(0,w) + insets.right,insets.top + Math.max(0,h) + insets.bottom);
  }
  
  
  /**
   * Components shrink with the parent, so only the insets are required.
   */
  @Override
  public Dimension minimumLayoutSize(Container parent)
  {
    Insets insets = parent.getInsets();
    
    return new Dimension(insets.left + insets.right,insets.top + insets.bottom);
  }
  
  
  @Override
  public Dimension maximumLayoutSize(Container target)
  {
    return new Dimension(Integer.MAX_VALUE,Integer.MAX_VALUE);
  }
  
  
  @Override
  public float getLayoutAlignmentX(Container target)
  {
    return 0.5f;
  }
  
  
  @Override
  public float getLayoutAlignmentY(Container target)
  {
    return 0.5f;
  }
  
  
  /**
   * Nothing is cached between layouts, so there is nothing to drop.
   */
  @Override
  public void invalidateLayout(Container target)
  {
  }
  
}
