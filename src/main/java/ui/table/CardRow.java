/*
 * Draws a horizontal row of cards from a SelectableSource, spread to fit the width, centered and
 * overlapping as far as the settings allow, and lets the mouse select, toggle and reorder them.
 * Mouse and model events update the live LayoutState, which is also used for hit testing.
 * refreshSnapshot copies that state and schedules a repaint, and paintComponent reads only the
 * copy, so on-screen changes appear after the next snapshot. Mouse listeners are attached only
 * while a source is set, the row is interactive and the source reports itself selectable.
 * Single-select choices reach the owner through a PendingAction that is completed on each choice.
 */
package ui.table;

import app.client.ClientState;
import app.model.ButtonAction;
import app.model.RepaintQueue;
import app.model.RunMode;
import app.model.Skin;
import app.model2.Card;
import app.util.model.CardModel;
import app.util.model.ChangeEvent;
import app.util.model.ModelListener;
import app.util.model.SelectableSource;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.swing.JComponent;

public class CardRow extends JComponent
    implements
        MouseListener,
        MouseMotionListener,
        ModelListener {

    public static final long serialVersionUID = 0L;

    /**
     * When true and the source is selectable, the row attaches itself as mouse listener; change it
     * through setInteractive so the listeners follow.
     */
    public boolean interactive;
    /**
     * When false, model changes other than selectability recompute the layout but leave the
     * painted snapshot as it was.
     */
    public boolean autoRefresh;
    private PendingAction selectionListener;

    /**
     * Cards equal to any entry here are drawn raised, like selected ones; null raises none.
     */
    public CardModel cards;
    public boolean multiSelect;
    /**
     * Upper bound on selectedIndexes in multi-select mode; with 0, every new selection is dropped
     * again at once.
     */
    public int maxSelected = 0;
    /**
     * Selected positions in the order they were chosen, oldest first, so the oldest is the one
     * dropped when the limit is passed.
     */
    public Deque<Integer> selectedIndexes = new ArrayDeque<Integer>();

    /**
     * Visibility the caller asked for; the component shows when this flag, the temporary flag or
     * the pinned flag is set.
     */
    public boolean visible = true;

    /**
     * Menu labels for the overlap choices, parallel to overlapRatios by index.
     */
    public static String[] overlapLabels = {
        "Bez preklapanja",
        "10% preklapanja",
        "25% preklapanja",
        "35% preklapanja",
        "50% preklapanja",
    };

    /**
     * Fraction of a card's width that each card may cover of the previous one in game mode, chosen
     * through the options.overlayindex setting.
     */
    public static double[] overlapRatios = {
        0.0,
        0.1,
        0.25,
        0.35,
        0.5,
    };

    private LayoutState layout = new LayoutState(this);
    /**
     * Copy of layout taken by refreshSnapshot and read by paintComponent; null until the first
     * refresh, and then nothing is painted.
     */
    private volatile LayoutState snapshot = null;

    /**
     * Position of the card under the press, or -1; during a drag it moves with the card.
     */
    private int pressedCard = -1;
    private boolean dragged = false;
    /**
     * True between a press on a card and the release; only then does dragging reorder.
     */
    private boolean pressing = false;
    /**
     * Reused by cardAt for each card's hit box.
     */
    private Rectangle hitRect = new Rectangle();

    /**
     * Recomputes the layout on resize without refreshing the snapshot.
     */
    private ComponentListener resizeListener = ButtonAction.resizeListener((evt) -> { layout.recalculate(); });

    /**
     * Starts with no source, non-interactive, single-select and an empty selection; the
     * interactive and selection calls find nothing to attach or collect yet.
     */
    public CardRow() {
        super();

        cards = null;
        setInteractive(false);

        setSelectionMode(false, 0);

        initialize();
    }

    /**
     * Forces the row visible whatever the caller's flag says, until cleared; paintComponent also
     * reads this live flag when deciding to show card faces.
     */
    public void setTemporaryVisible(boolean v) {
        layout.forcedVisible = v;
        super.setVisible(layout.forcedVisible || layout.pinned || visible);
    }

    /**
     * Pinning keeps the row visible and, through the snapshot, shows card faces.
     */
    public void setPinned(boolean v) {
        layout.pinned = v;
        super.setVisible(layout.forcedVisible || layout.pinned || visible);
    }

    public void refreshLayout() {
        layout.recalculate();
    }

    /**
     * Records the caller's wish, but the row stays visible while it is forced or pinned.
     */
    public void setVisible(boolean v) {
        visible = v;
        super.setVisible(layout.forcedVisible || layout.pinned || visible);
    }

    /**
     * Moves the model listener, and the mouse listeners where they apply, from the old source to
     * the new one, then recomputes and repaints; null only detaches.
     */
    public void setCardSource(SelectableSource source) {
        if (layout.source != null) {
            if (layout.source.isSelectable() && interactive) {
                removeMouseListener(this);
                removeMouseMotionListener(this);
            }
            layout.source.removeListener(this);
        }

        layout.source = source;

        if (layout.source != null) {
            layout.source.addListener(this);

            if (layout.source.isSelectable() && interactive) {
                addMouseListener(this);
                addMouseMotionListener(this);
            }
        }

        layout.recalculate();

        refreshSnapshot();
    }

    /**
     * Adds or removes the mouse listeners only on an actual change, so repeated calls never attach
     * them twice.
     */
    public void setInteractive(boolean v) {
        if (interactive != v) {
            if (layout.source != null && layout.source.isSelectable() && interactive) {
                removeMouseListener(this);
                removeMouseMotionListener(this);
            }

            interactive = v;

            if (layout.source != null && layout.source.isSelectable() && interactive) {
                addMouseListener(this);
                addMouseMotionListener(this);
            }
        }
    }

    /**
     * Rebuilds selectedIndexes from the source in ascending position order, and from then on that
     * order counts as the selection order.
     */
    public void setSelectionMode(boolean multiSelect, int maxSelected) {
        this.multiSelect = multiSelect;
        this.maxSelected = maxSelected;

        selectedIndexes.clear();
        if (layout.source != null) {
            for (int i = 0; i < layout.source.size(); i++) {
                if (layout.source.isSelected(i)) {
                    selectedIndexes.add(i);
                }
            }
        }
    }

    /**
     * The copy is taken under the layout's lock, so the painter gets a consistent set of values
     * together with the source's own snapshot.
     */
    public void refreshSnapshot() {
        snapshot = layout.copy();
        RepaintQueue.schedule(this);
    }

    public void modelChanged(ChangeEvent evt) {
        // SELECTABILITY re-evaluates selectability and always refreshes the snapshot. Other types
        // recompute the layout but repaint only when autoRefresh is set.
        if (evt.getType() == ChangeEvent.SELECTABILITY) {
            if (layout.source != null && interactive) {
                if (layout.source.isSelectable()) {
                    // Removed first, so a repeated event never attaches them twice.
                    removeMouseListener(this);
                    removeMouseMotionListener(this);
                    addMouseListener(this);
                    addMouseMotionListener(this);
                } else {
                    removeMouseListener(this);
                    removeMouseMotionListener(this);
                }
            }

            refreshSnapshot();
        } else {
            layout.recalculate();
            if (autoRefresh) {
                refreshSnapshot();
            }
        }
    }

    /**
     * Only the double-click setting selects here, on the second click; the single-click setting is
     * handled on release.
     */
    public void mouseClicked(MouseEvent evt) {
        if (evt.getButton() == MouseEvent.BUTTON1) {
            int card = cardAt(layout, evt.getX(), evt.getY());
            if (card >= 0 && card < layout.source.size() && layout.source.isAvailable(card)) {
                if (!multiSelect) {
                    int clicks = ClientState.getUserSettings().getBoolean("options.doubleclick", false) ? 2 : 1;
                    if (clicks == 2 && evt.getClickCount() == clicks) {
                        layout.source.select(card);
                        fireSelection();
                    }
                }
            }
        }
    }

    public void mousePressed(MouseEvent evt) {
        if (evt.getButton() == MouseEvent.BUTTON1) {
            pressedCard = cardAt(layout, evt.getX(), evt.getY());
            // A hit beyond the source's current size is treated as the first card.
            if (pressedCard >= layout.source.size()) {
                pressedCard = 0;
            }
            dragged = false;
            pressing = pressedCard != -1;
        }
    }

    public void mouseReleased(MouseEvent evt) {
        if (evt.getButton() == MouseEvent.BUTTON1) {
            int card = cardAt(layout, evt.getX(), evt.getY());

            // Selects only when no drag happened and the release lands on the pressed card while
            // that card is available.
            if (!dragged && card == pressedCard && card >= 0 && card < layout.source.size() && layout.source.isAvailable(card)) {
                if (multiSelect) {
                    if (evt.getClickCount() == 1) {
                        if (layout.source.isSelected(card)) {
                            layout.source.deselect(card);
                            // Deque has no positional remove, so this removes the boxed value, the
                            // card's position, from wherever it sits.
                            selectedIndexes.remove(card);
                        } else {
                            layout.source.select(card);
                            selectedIndexes.addLast(card);

                            // drop the oldest selection once the limit is exceeded
                            if (selectedIndexes.size() > maxSelected) {
                                // With a limit of 2 and [0, 3] selected, choosing 5 gives [0, 3,
                                // 5] and then drops 0.
                                int removed = selectedIndexes.removeFirst();
                                layout.source.deselect(removed);
                            }
                        }
                    }
                } else {
                    int clicks = ClientState.getUserSettings().getBoolean("options.doubleclick", false) ? 2 : 1;
                    if (clicks == 1 && evt.getClickCount() == clicks) {
                        layout.source.select(card);
                        fireSelection();
                    }
                }
            }

            // Reset on every left release, whether or not anything was selected.
            pressedCard = -1;
            pressing = false;
        }
    }

    public void mouseDragged(MouseEvent evt) {
        if (pressing) {
            int card = cardAt(layout, evt.getX(), evt.getY());
            if (card != -1 && card != pressedCard) {
                // The pressed card follows the pointer through the source, and the selected
                // positions follow the move. Setting dragged stops the release from also selecting
                // it.
                layout.source.move(pressedCard, card);
                // Remaps each selected position as if the pressed entry were taken out and
                // reinserted at card, keeping the selection order; for example, moving 1 to 3
                // turns [0, 2, 1] into [0, 1, 3].
                Deque<Integer> moved = new ArrayDeque<Integer>();
                for (int index : selectedIndexes) {
                    int rest = index > pressedCard ? index - 1 : index;
                    moved.addLast(index == pressedCard ? card : rest >= card ? rest + 1 : rest);
                }
                selectedIndexes = moved;
                pressedCard = card;
                dragged = true;
            }
        }

        // Hover follows the pointer on every drag event, pressed or not.
        layout.hoverIndex = cardAt(layout, evt.getX(), evt.getY());
        refreshSnapshot();
    }

    public void mouseMoved(MouseEvent evt) {
        layout.hoverIndex = cardAt(layout, evt.getX(), evt.getY());
        refreshSnapshot();
    }

    public void mouseEntered(MouseEvent evt) {
    }

    public void mouseExited(MouseEvent evt) {
        layout.hoverIndex = -1;
        refreshSnapshot();
    }

    /**
     * Takes the layout as a parameter but always uses this row's hitRect; returns -1 without a
     * source or when no card box contains the point.
     */
    public int cardAt(LayoutState layout, int x, int y) {
        if (layout.source != null) {
            // test from the last (topmost) card back to the first
            int xx = layout.startX + layout.cardSpacing * (layout.cardCount - 1);
            for (int i = layout.source.size() - 1; i >= 0; i--) {
                // Only selected cards are tested in their raised position.
                if (layout.source.isSelected(i)) {
                    hitRect.setBounds(xx, layout.startY - layout.raiseAmount, layout.cardWidth, layout.cardHeight);
                } else {
                    hitRect.setBounds(xx, layout.startY, layout.cardWidth, layout.cardHeight);
                }
                if (hitRect.contains(x, y)) {
                    return i;
                }
                xx -= layout.cardSpacing;
            }
        }

        return -1;
    }

    public void setSelectionListener(PendingAction action) {
        selectionListener = action;
    }

    private void fireSelection() {
        if (selectionListener != null) {
            selectionListener.complete();
        }
    }

    /**
     * Called once from the constructor; turns autoRefresh on and registers the resize listener.
     */
    private void initialize() {
        interactive = false;
        autoRefresh = true;

        addComponentListener(resizeListener);

        setOpaque(false);
        layout.recalculate();
    }

    /**
     * Recomputes first, so the spacing comes from the current width; an empty row still asks for
     * one card's width, because spacing is 0 when there is at most one card.
     */
    public Dimension getPreferredSize() {
        layout.recalculate();

        Insets i = getInsets();

        int width = i.left + layout.cardWidth + layout.cardSpacing * (layout.cardCount - 1) + i.right;
        // The extra gap leaves room for raised cards.
        int height = i.top + layout.cardHeight + layout.gap + i.bottom;

        return new Dimension(width, height);
    }

    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    /**
     * Linear search using Card.equals; returns false when no model is set.
     */
    private boolean containsCard(Card c) {
        if (cards == null) {
            return false;
        }

        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).equals(c)) {
                return true;
            }
        }
        return false;
    }

    protected void paintComponent(Graphics g) {
        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }

        // Reads the snapshot field once, so a refresh during painting cannot swap the state
        // partway through.
        LayoutState context = snapshot;
        if (context == null) {
            return;
        }

        // Recomputes geometry on the copy from the component's current size and settings, keeping
        // the copied source and hover index.
        context.recalculate();

        int xx = context.startX;
        int yy = context.startY;

        int i = 0;
        // Faces are shown when the row is forced visible or pinned, or its source is selectable;
        // otherwise every card shows the back image.
        boolean showCards = layout.forcedVisible || context.pinned;
        if (!showCards && context.source != null) {
            showCards = context.source.isSelectable();
        }

        Image back = null;
        if (ClientState.GameSession.mode != RunMode.GAME) {
            back = ClientState.getActiveSkin().lobbyBackground();
        } else {
            back = ClientState.getActiveSkin().gameBackground();
        }

        Image hover = null;
        if (context.hoverIndex != -1) {
            if (ClientState.GameSession.mode != RunMode.GAME) {
                hover = ClientState.getActiveSkin().lobbyHover();
            } else {
                hover = ClientState.getActiveSkin().gameHover();
            }
        }

        Image selected = null;
        if (ClientState.GameSession.mode != RunMode.GAME) {
            selected = ClientState.getActiveSkin().lobbySelected();
        } else {
            selected = ClientState.getActiveSkin().gameSelected();
        }

        Rectangle clip = g.getClipBounds();
        Rectangle box = new Rectangle();
        // Iterates over cardCount from the recomputed copy, drawing left to right so each card
        // covers part of the one before it.
        for (i = 0; i < context.cardCount; i++) {
            Card card = context.source.getCard(i);

            boolean isSelected = context.source.isSelected(i);
            boolean isHovered = i == context.hoverIndex && context.source.isAvailable(i);

            // Hovered available cards, and cards found in the cards model, rise by raiseAmount
            // just as selected ones do.
            if (isSelected || isHovered || containsCard(card)) {
                box.setBounds(xx, yy - context.raiseAmount, context.cardWidth, context.cardHeight);
            } else {
                box.setBounds(xx, yy, context.cardWidth, context.cardHeight);
            }

            // Cards outside the repaint clip are skipped but still advance the x position.
            if (box.intersects(clip)) {
                Image image = null;

                if (showCards) {
                    // A suit or rank of 0 draws the back even when faces are shown.
                    if (card.suit != 0 && card.rank != 0) {
                        if (ClientState.GameSession.mode != RunMode.GAME) {
                            image = ClientState.getActiveSkin().lobbyCard(card);
                        } else {
                            image = ClientState.getActiveSkin().gameCard(card);
                        }
                    } else {
                        image = back;
                    }
                } else {
                    image = back;
                }

                if (image != null) {
                    g.drawImage(image, box.x, box.y, null);
                }

                // Overlays go on top of the card image: hover first, then the selection mark.
                if (isHovered && hover != null) {
                    g.drawImage(hover, box.x, box.y, null);
                }

                if (isSelected) {
                    if (selected != null) {
                        g.drawImage(selected, box.x, box.y, null);
                    }
                }
            }

            xx += context.cardSpacing;
        }
    }

    /**
     * Geometry for the row plus the source and hover state; copy and recalculate are synchronized,
     * so a copy never sees a half-finished recalculation.
     */
    private static class LayoutState {
        private JComponent component;
        public SelectableSource source;
        public volatile boolean forcedVisible = false;
        public volatile boolean pinned = false;
        public volatile int hoverIndex = -1;

        public int cardWidth;
        public int cardHeight;
        public int cardCount;
        public int gap;
 
        public int componentWidth;
        public int componentHeight;
        public int startX;
        public int startY;
        public int cardSpacing;
        public int topMargin;
        public int raiseAmount;

        public LayoutState(JComponent owner) {
            component = owner;
        }

        /**
         * Copies every field, taking a snapshot of the source rather than sharing it.
         */
        public synchronized LayoutState copy() {
            LayoutState ctx = new LayoutState(component);

            ctx.source = source == null ? null : source.snapshot();
            ctx.forcedVisible = forcedVisible;
            ctx.pinned = pinned;
            ctx.hoverIndex = hoverIndex;

            ctx.cardWidth = cardWidth;
            ctx.cardHeight = cardHeight;
            ctx.cardCount = cardCount;
            ctx.gap = gap;

            ctx.componentWidth = componentWidth;
            ctx.componentHeight = componentHeight;
            ctx.startX = startX;
            ctx.startY = startY;
            ctx.cardSpacing = cardSpacing;
            ctx.topMargin = topMargin;
            ctx.raiseAmount = raiseAmount;

            return ctx;
        }

        /**
         * Takes card size and gap from the run mode, takes spacing from the width, then centers
         * the row.
         */
        public synchronized void recalculate() {
            Insets insets = component.getInsets();

            if (ClientState.GameSession.mode != RunMode.GAME) {
                cardWidth = Skin.LOBBY_WIDTH;
                cardHeight = Skin.LOBBY_HEIGHT;
                gap = 2;
            } else {
                cardWidth = Skin.GAME_WIDTH;
                cardHeight = Skin.GAME_HEIGHT;

                gap = 15;
            }

            if (source == null) {
                cardCount = 0;
            } else {
                cardCount = source.size();
            }

            componentWidth = component.getWidth();
            componentHeight = component.getHeight();

            // Example in game with width 400, no insets, card width 80, five cards and overlay
            // index 2: the spacing (400 - 80) / 4 = 80 is capped to 80 * 0.75 = 60, and startX
            // becomes (400 - 80 - 240) / 2 = 40.
            int spaceCount = cardCount > 1 ? cardCount - 1 : 0;
            // Is 0 with one card or none, and goes negative when the inner width is less than one
            // card.
            cardSpacing = spaceCount > 0
                ? (componentWidth
                    - insets.left - insets.right
                    - cardWidth)
                / spaceCount
                : 0;

            // in game the configured overlap limits how far apart the cards may spread
            if (ClientState.GameSession.mode == RunMode.GAME) {
                int index = ClientState.getUserSettings().getInt("options.overlayindex", 0);
                double ratio = 1.0;
                // An out-of-range setting leaves the ratio at 1.0, so cards may sit a full width
                // apart but never with a gap between them.
                if (index >= 0 && index < overlapRatios.length) {
                    ratio = 1.0 - overlapRatios[index];
                }

                cardSpacing = Math.min(cardSpacing, (int) (cardWidth * ratio));
            } else {
                // In the lobby, cards never spread wider than edge to edge.
                cardSpacing = Math.min(cardSpacing, cardWidth);
            }

            startX = insets.left + (componentWidth
                - insets.left - insets.right
                - cardWidth
                - spaceCount * cardSpacing) / 2;

            // Reserves the gap above the row so a card raised by raiseAmount, which equals gap,
            // stays inside; with height 120, gap 15 and card height 90, startY = 15 + (120 - 90 -
            // 15) / 2 = 22 and the raised top is at 7.
            topMargin = gap;
            startY = insets.top + topMargin + (componentHeight
                - insets.top - insets.bottom
                - cardHeight
                - topMargin) / 2;

            raiseAmount = gap;

        }
    }
}
