package app.model;

import java.awt.Component;
import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import ui.table.Repaintable;

/**
 * Components (java.awt.Component or Repaintable) waiting for a repaint. schedule posts at most one
 * pending flush to the event thread; flush repaints and empties the queue there.
 */
public class RepaintQueue
{
  private static final Set<Object> queued = new LinkedHashSet<Object>();
  private static boolean pending = false;

  public static synchronized void add(Object c)
  {
    if (c != null)
      queued.add(c);
  }

  public static void schedule(Object c)
  {
    add(c);
    synchronized (RepaintQueue.class)
    {
      if (pending)
        return;
      pending = true;
    }
    EventQueue.invokeLater(RepaintQueue::flush);
  }

  public static void flush()
  {
    if (!EventQueue.isDispatchThread())
    {
      EventQueue.invokeLater(RepaintQueue::flush);
      return;
    }
    List<Object> items;
    synchronized (RepaintQueue.class)
    {
      items = new ArrayList<Object>(queued);
      queued.clear();
      pending = false;
    }
    for (Object c : items)
    {
      if (c instanceof Component)
        ((Component)c).repaint();
      else if (c instanceof Repaintable)
        ((Repaintable)c).repaint();
    }
  }
}
