/*
 * Paints a list of strings as equal-height stacked bands inside a stored rectangle, highlights the
 * band under the pointer and completes a PendingAction when a band is chosen. It registers no
 * mouse listener of its own: the owner passes events to the on-methods, each of which updates the
 * hover index and schedules a repaint of the owner. Depending on the options.doubleclick setting,
 * a choice is either a press and release on the same band without leaving it, or a double click.
 */
package ui.table;

import app.client.ClickSounds;
import app.client.ClientState;
import app.model.Fonts;
import app.model.RepaintQueue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class SelectionList extends JPanel {
    private static final long serialVersionUID = 1L;

    private List<String> items = new ArrayList<String>();
    private PendingAction listener;

    /**
     * Geometry set through setBounds; hit testing and painting use this rectangle.
     */
    private Rectangle bounds = new Rectangle();
    /**
     * Drawing area: bounds inset by one pixel at the top and left, and narrowed to one band when
     * there is a single item.
     */
    private int innerX;
    private int innerY;
    private int innerWidth;
    private int innerHeight;
    /**
     * Band under the pointer, or -1.
     */
    private int hoverIndex;

    private Repaintable owner;

    /**
     * Set once the pointer leaves the pressed band, and kept until the next press even if the
     * pointer returns.
     */
    private boolean dragged = false;
    private int pressedIndex = -1;

    /**
     * Starts hidden, with a vertical alignment of 0.5 that centers the single-item band and a
     * 16-point default font.
     */
    public SelectionList(Repaintable repaintable) {
        owner = repaintable;

        setVisible(false);
        bounds.setBounds(0, 0, 0, 0);

        setAlignmentY(0.5f);

        hoverIndex = -1;
        setFont(Fonts.getDefault().deriveFont(16.0f));

        recalculateBounds();
    }

    public void onClick(MouseEvent evt) {
        updateHover(evt);

        int clicks = ClientState.getUserSettings().getBoolean("options.doubleclick", false) ? 2 : 1;
        // In double-click mode, chooses on the second click when the pointer is over a band.
        if (clicks == 2 && evt.getClickCount() == clicks && hoverIndex != -1) {
            fireSelection();
        }
    }

    public void onPress(MouseEvent evt) {
        updateHover(evt);
        pressedIndex = hoverIndex;
        dragged = false;
    }

    public void onRelease(MouseEvent evt) {
        updateHover(evt);

        int clicks = ClientState.getUserSettings().getBoolean("options.doubleclick", false) ? 2 : 1;
        // In single-click mode, chooses only when press and release were on the same band with no
        // drag.
        if (clicks == 1 && evt.getClickCount() == clicks && hoverIndex != -1 && hoverIndex == pressedIndex && !dragged) {
            fireSelection();
        }
    }

    public void onEnter(MouseEvent evt) {
        updateHover(evt);
    }

    public void onMove(MouseEvent evt) {
        updateHover(evt);
    }

    public void onDrag(MouseEvent evt) {
        updateHover(evt);

        if (hoverIndex != pressedIndex) {
            dragged = true;
        }
    }

    public void updateHover(MouseEvent evt) {
        hoverIndex = -1;

        // Outside the inner area, or with no items, hover stays -1.
        if (evt.getX() >= innerX && evt.getX() < innerX + innerWidth && evt.getY() >= innerY && evt.getY() < innerY + innerHeight) {
            int count = items.size();
            for (int i = 0; i < count; i++) {
                // Finds the first band whose bottom lies below the pointer; with innerHeight 90
                // and three items the bottoms are at 30, 60 and 90, so a y offset of 45 selects
                // band 1.
                int y = innerY + (i + 1) * innerHeight / count;
                if (evt.getY() < y) {
                    hoverIndex = i;
                    break;
                }
            }
        }

        RepaintQueue.schedule(owner);
    }

    public void setVisible(boolean v) {
        super.setVisible(v);

        RepaintQueue.schedule(owner);
    }

    /**
     * Replaces the items and recomputes the inner area, since the single-item case changes it.
     */
    public void setItems(String[] strings) {
        items.clear();
        for (String s : strings) {
            items.add(s);
        }
        recalculateBounds();
    }

    public int getHoverIndex() {
        return hoverIndex;
    }

    public void setListener(PendingAction action) {
        listener = action;
    }

    private void fireSelection() {
        if (listener != null) {
            // The click sound plays only when a listener is set.
            ClickSounds.play("click");
            listener.complete();
        }
    }

    /**
     * Overrides the Swing setBounds without calling the superclass, so it only stores the
     * rectangle used for hit testing and painting.
     */
    public void setBounds(int x, int y, int width, int height) {
        bounds.setBounds(x, y, width, height);
        recalculateBounds();
    }

    private void recalculateBounds() {
        innerX = bounds.x + 1;
        innerY = bounds.y + 1;
        innerWidth = bounds.width - 1;
        innerHeight = bounds.height - 1;

        // a single entry only takes a sixth of the height, placed by the vertical alignment
        if (items.size() == 1) {
            int h = innerHeight / 6;

            // For example, innerHeight 120 gives h = 20 and, at alignment 0.5, an offset of (120 -
            // 20) * 0.5 = 50.
            innerY += (int) ((innerHeight - h) * getAlignmentY());
            innerHeight = h;
        }
    }

    public void paintComponent(Graphics g) {
        if (!this.isVisible()) {
            return;
        }

        int count = items.size();

        // Nothing to draw with no items or no height.
        if (count == 0 || innerHeight == 0) {
            return;
        }

        for (int i = 0; i < count; i++) {
            String text = items.get(i);

            Font font = getFont();
            Rectangle2D textBounds;
            if (font != null) {
                FontRenderContext frc = new FontRenderContext(null, true, false);
                textBounds = font.getStringBounds(text, frc);
            } else {
                // Without a font, the empty bounds place the text at the band's center point.
                textBounds = new Rectangle2D.Float();
            }

            // Integer division spreads the remainder across the bands, matching the boundaries
            // updateHover uses.
            int y = innerY + i * innerHeight / count;
            int h = innerY + (i + 1) * innerHeight / count - y;

            Color innerColor = Color.WHITE;
            Color innerHighlightColor = new Color(64, 160, 232);

            if (hoverIndex == i) {
                 g.setColor(innerHighlightColor);
            } else {
                 g.setColor(innerColor);
            }
            g.fillRect(innerX, y, innerWidth, h);

            // Centers the text using its bounds; getY is measured from the baseline, so
            // subtracting it turns the centered top into a baseline.
            int x = (int) (innerX + (innerWidth - textBounds.getWidth()) / 2 + textBounds.getX());
            y = (int) (y + (h - textBounds.getHeight()) / 2 - textBounds.getY());

            g.setColor(Color.BLACK);
            g.setFont(getFont());
            g.drawString(text, x, y);
        }
    }
}
