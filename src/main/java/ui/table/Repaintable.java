package ui.table;

/**
 * Something SelectionList asks to repaint through RepaintQueue.
 */
public interface Repaintable {
    void repaint();
}
