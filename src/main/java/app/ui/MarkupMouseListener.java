package app.ui;

import app.model.ButtonAction;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.StyledDocument;
import javax.swing.text.html.HTML;

/**
 * Follows links written by MarkupRenderer: text whose attributes carry HTML.Attribute.HREF. The
 * pointer turns into a hand over such text, and a click hands its href to the handler.
 */
public class MarkupMouseListener extends MouseAdapter
{
  private JTextPane pane;
  
  private ButtonAction.ClickHandler handler;
  
  
  public MarkupMouseListener(JTextPane pane,ButtonAction.ClickHandler handler)
  {
    this.pane = pane;
    this.handler = handler;
  }
  
  
  @Override
  public void mouseMoved(MouseEvent e)
  {
    if (hrefAt(e.getPoint()) != null)
    {
      pane.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }
    else
    {
      pane.setCursor(Cursor.getDefaultCursor());
    }
  }
  
  
  @Override
  public void mouseClicked(MouseEvent e)
  {
    String href = hrefAt(e.getPoint());
    
    if (href != null)
    {
      handler.onClick(href);
    }
  }
  
  
  /**
   * The href of the character at the document position nearest the point, or null.
   */
  private String hrefAt(Point p)
  {
    int pos = pane.viewToModel2D(p);
    
    if (pos < 0)
    {
      return null;
    }
    
    StyledDocument doc = pane.getStyledDocument();
    Element element = doc.getCharacterElement(pos);
    
    AttributeSet attributes = element.getAttributes();
    Object href = attributes.getAttribute(HTML.Attribute.HREF);
    
    return href != null ? href.toString() : null;
  }
  
}
