/*
 * Static adapters that turn a Runnable or Consumer into the Swing and AWT callbacks the panels
 * attach, so callers pass lambdas instead of writing anonymous classes.
 */
package app.model;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.function.Consumer;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Wraps lambdas into Swing actions and AWT listeners.
 */
public class ButtonAction
{
  /**
   * Receives the href of a clicked link.
   */
  public interface ClickHandler
  {
    void onClick(String href);
  }
  
  
  /**
   * The text becomes the action's name, which a button built from it shows as its label. The event
   * itself is dropped, and r runs on each action.
   */
  public static Action action(String text,Runnable r)
  {
    return new AbstractAction(text)
    {
      private static final long serialVersionUID = 1L;

      @Override
      public void actionPerformed(ActionEvent e)
      {
        r.run();
      }
    };
  }
  
  
  public static ActionListener actionListener(Runnable r)
  {
    return e -> r.run();
  }
  
  
  /**
   * Every press, release and click goes to the consumer; it tells them apart by event id.
   */
  public static MouseListener mouseListener(Consumer<MouseEvent> consumer)
  {
    // Enter and exit events fall to the adapter's empty methods and are not forwarded.
    return new MouseAdapter()
    {
      @Override
      public void mousePressed(MouseEvent e)
      {
        consumer.accept(e);
      }
      
      @Override
      public void mouseReleased(MouseEvent e)
      {
        consumer.accept(e);
      }
      
      @Override
      public void mouseClicked(MouseEvent e)
      {
        consumer.accept(e);
      }
    };
  }
  
  
  /**
   * Only size changes reach the consumer; moves, shows and hides fall to the adapter's empty
   * methods.
   */
  public static ComponentListener resizeListener(Consumer<ComponentEvent> consumer)
  {
    return new ComponentAdapter()
    {
      @Override
      public void componentResized(ComponentEvent e)
      {
        consumer.accept(e);
      }
    };
  }
  
}
