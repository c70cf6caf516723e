/*
 * Exercises the client's Swing pieces: card rows, the selection list, the click sound cache, the
 * board painter, the table info panel, the sorted keyed list, and table models with their
 * renderers. Each test starts from a logged-in, approved user in lobby mode, held in the static
 * ClientState, and ends by removing the two settings tests may turn on. Helper methods send
 * synthetic mouse events at pixel positions worked out from the card layout. Handlers built by
 * action() and one table listener count their calls in the shared fired field.
 */
package ui.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.client.ClickSounds;
import app.client.ClientState;
import app.draw.CardNode;
import app.draw.Label;
import app.draw.Row;
import app.games.PlayerCellRenderer;
import app.games.TreePanel;
import app.model.AudioPlayer;
import app.model.Fonts;
import app.model.RunMode;
import app.model.Skin;
import app.model2.Card;
import app.model2.Game;
import app.model2.User;
import app.ui.TableDataModel;
import app.ui.TablePanel;
import app.util.model.CardModel;
import app.util.model.ChangeEvent;
import game.protocol.messages.IndexValue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ComponentsTest {
    /**
     * Calls made by handlers from action() and by the table listener; each test starts it at zero
     * and checks it after a gesture.
     */
    private int fired;

    @BeforeEach
    void login() {
        User user = new User();
        user.nick = "pera";
        user.odobren = true;
        ClientState.currentUser = user;
        ClientState.getUserSettings();
        ClientState.GameSession.mode = RunMode.LOBBY;
        fired = 0;
    }

    @AfterEach
    void reset() {
        // ClientState is static and shared by all tests, so a setting left here would change the
        // next test's click or layout behaviour.
        ClientState.getUserSettings().remove("options.doubleclick");
        ClientState.getUserSettings().remove("options.overlayindex");
        ClientState.GameSession.mode = RunMode.LOBBY;
    }

    @Test
    void cardRowSelectsByOneOrTwoClicks() {
        CardModel model = cards();
        CardRow row = row(model);
        row.setSelectionListener(action(true));
        // A single click selects card 1 ("01000"), and the handler is called once.
        click(row, 1, 1);
        assertEquals("01000", selected(model));
        assertEquals(1, fired);

        // Pressing on card 2 and releasing on card 3 selects nothing, and neither does clicking
        // card 4 once it is made unavailable.
        press(row, 2);
        mouse(row, MouseEvent.MOUSE_RELEASED, 3, 1);
        model.setAvailable(4, false);
        click(row, 4, 1);
        assertEquals("01000", selected(model));

        ClientState.getUserSettings().setProperty("options.doubleclick", "true");
        row.setSelectionListener(action(false));
        // a repeated selectability event leaves one handler per click
        row.modelChanged(new ChangeEvent(ChangeEvent.SELECTABILITY));
        // With double click on, a single click leaves card 3 unselected; the double click selects
        // it beside card 1 and calls the handler once more, to make 2.
        click(row, 3, 1);
        assertEquals("01000", selected(model));
        click(row, 3, 2);
        assertEquals("01010", selected(model));
        assertEquals(2, fired);
    }

    @Test
    void cardRowMultiSelectAndDrag() {
        CardModel model = cards();
        CardRow row = row(model);
        // The second argument allows at most two selections: after clicking 0, 1 and 2 only 1 and
        // 2 remain, and clicking 1 again clears it.
        row.setSelectionMode(true, 2);
        click(row, 0, 1);
        click(row, 1, 1);
        click(row, 2, 1);
        assertEquals("01100", selected(model));
        click(row, 1, 1);
        assertEquals("00100", selected(model));
        // after a drag the oldest selection is still the one dropped
        click(row, 0, 1);
        press(row, 3);
        // Dragging card 3 to slot 0 puts it first, so the selected old cards 0 and 2 now sit at
        // indexes 1 and 3; clicking 4 then drops index 3.
        mouse(row, MouseEvent.MOUSE_DRAGGED, 0, 0);
        mouse(row, MouseEvent.MOUSE_RELEASED, 0, 1);
        assertEquals("01010", selected(model));
        click(row, 4, 1);
        assertEquals("01001", selected(model));

        model = cards();
        List<Card> before = new ArrayList<>(List.of(model.get(0), model.get(1), model.get(2)));
        row = row(model);
        row.setSelectionListener(action(true));
        // Dragging card 0 onto slot 2 reorders the cards to 1, 2, 0, selects nothing and never
        // calls the handler.
        press(row, 0);
        mouse(row, MouseEvent.MOUSE_DRAGGED, 2, 0);
        mouse(row, MouseEvent.MOUSE_RELEASED, 2, 1);
        assertEquals(List.of(before.get(1), before.get(2), before.get(0)), List.of(model.get(0), model.get(1), model.get(2)));
        assertEquals("00000", selected(model));
        assertEquals(0, fired);
    }

    @Test
    void cardRowVisibilityAndOverlap() {
        CardRow row = row(cards());
        // Temporary visibility and pinning each keep the row shown after setVisible(false); it
        // hides again only when they are cleared.
        row.setTemporaryVisible(true);
        row.setVisible(false);
        assertTrue(row.isVisible());
        row.setTemporaryVisible(false);
        assertFalse(row.isVisible());
        row.setPinned(true);
        assertTrue(row.isVisible());
        row.setPinned(false);
        assertFalse(row.isVisible());

        ClientState.GameSession.mode = RunMode.GAME;
        ClientState.getUserSettings().setProperty("options.overlayindex", "2");
        // With five cards, the first counts a full 72 px and each of the other four adds 54 px
        // when overlayindex is 2, or 72 px when it is 0.
        assertEquals(new Dimension(72 + 4 * 54, 135), row.getPreferredSize());
        ClientState.getUserSettings().setProperty("options.overlayindex", "0");
        assertEquals(72 + 4 * 72, row.getPreferredSize().width);
    }

    @Test
    void selectionListFiresOnceWithSound() {
        SelectionList list = new SelectionList(() -> { });
        list.setItems(new String[] {"Pik", "Karo", "Herc"});
        // Three items in a height of 90 give 30 px rows, so y 15, 45 and 75 land on items 0, 1 and
        // 2.
        list.setBounds(0, 0, 100, 90);
        list.setVisible(true);
        list.setListener(action(false));

        list.onPress(at(list, 45, 1));
        list.onRelease(at(list, 45, 1));
        assertEquals(1, fired);
        // A press at 15 that drags to 75 and comes back to 15 before release fires nothing.
        list.onPress(at(list, 15, 1));
        list.onDrag(at(list, 75, 1));
        list.onRelease(at(list, 15, 1));
        assertEquals(1, fired);
        list.onMove(at(list, 75, 0));
        assertEquals(2, list.getHoverIndex());

        ClientState.getUserSettings().setProperty("options.doubleclick", "true");
        list.onPress(at(list, 45, 1));
        list.onRelease(at(list, 45, 1));
        assertEquals(1, fired);
        // With double click on, a press and release fire nothing; only a click with count 2 fires.
        list.onClick(at(list, 45, 2));
        assertEquals(2, fired);
    }

    @Test
    void clickSoundIsFoundAndDecoded() throws Exception {
        ClickSounds.play("click");
        // AudioPlayer keeps a decoded sound, even one with no line to play on
        Field cache = AudioPlayer.class.getDeclaredField("cache");
        cache.setAccessible(true);
        assertTrue(((Map<?, ?>) cache.get(null)).containsKey(ClickSounds.class.getResource("/sounds/click.wav")));
    }

    @Test
    void boardKeepsCardsAtTheirSizeAndTextToOneLine() {
        TreePanel board = new TreePanel();
        board.setSize(700, 210);
        Row talon = new Row("talon", 0.7f);
        talon.add(new CardNode("a", new Card(Card.SuitPik, Card.Rank7), false));
        talon.add(new CardNode("b", new Card(Card.SuitPik, Card.Rank7 + 1), false));
        talon.setBounds(0f, -0.1f, 1f, 0.8f);
        Label prescore = new Label("prescore", "0 | 12 | 0", Color.BLACK);
        prescore.setBounds(0f, 0.3f, 1f, 0.4f);
        board.getRoot().add(talon);
        board.getRoot().add(prescore);
        BufferedImage image = new BufferedImage(700, 210, BufferedImage.TYPE_INT_RGB);
        board.paint(image.getGraphics());
        int white = 0;
        int left = 700;
        int textRows = 0;
        // Row y 70 crosses both cards; it counts the pure white pixels and keeps the leftmost one.
        for (int x = 0; x < 700; x++) {
            if (image.getRGB(x, 70) == Color.WHITE.getRGB()) {
                white++;
                left = Math.min(left, x);
            }
        }
        // The break counts each pixel row at most once, however many black pixels it holds.
        for (int y = 110; y < 210; y++) {
            for (int x = 0; x < 700; x++) {
                if (image.getRGB(x, y) == Color.BLACK.getRGB()) {
                    textRows++;
                    break;
                }
            }
        }
        // two unstretched lobby cards, inside their grey borders, 0.7 of a card apart in the middle
        assertEquals(2 * (Skin.LOBBY_WIDTH - 2), white);
        // The two cards and their 0.7 gap span 2.7 card widths centred on x 350; the +1 skips the
        // grey border, with a tolerance of 1.
        assertEquals(350 - Math.round(2.7f * Skin.LOBBY_WIDTH / 2) + 1, left, 1);
        // 210 / 16 + 2 is 15 in integer arithmetic, the most rows one line of text may take.
        assertTrue(textRows <= 210 / 16 + 2, "text rows: " + textRows);
    }

    @Test
    void tableInfoShowsGame() {
        // "ana" becomes a friend and "mika" a known user so that the labels differ; the finally
        // block removes both from the shared lists.
        ClientState.getFriendList().add("ana");
        User mika = new User();
        mika.nick = "mika";
        mika.odobren = true;
        ClientState.getNameLookup().add(mika);
        try {
            Game game = new Game();
            game.gameID = 7;
            game.handsCount = 5;
            game.bule = 30;
            game.refe = 2;
            game.state = 2;
            game.players = new String[] {"ana", "mika", "zika"};
            game.points = new int[] {12, -5, 3};
            game.breakPoints = new int[] {30, 0, 0};
            game.spectators = new String[] {"laza", "x (y)"};
            TableInfoPanel panel = new TableInfoPanel();
            panel.setInfo(game);
            Component[] labels = panel.getComponents();
            // Labels 0 and 1 are the title and the spectators; labels 2, 4 and 6 hold the player
            // names and labels 3, 5 and 7 their points.
            assertEquals("P000007/5 (30/2)", text(labels[0]));
            assertEquals("K ", text(labels[1]));
            assertEquals(Color.RED, labels[1].getForeground());
            assertEquals("laza\nx (y)", ((JLabel) labels[1]).getToolTipText());
            assertEquals("ana* mika zika", text(labels[2]) + " " + text(labels[4]) + " " + text(labels[6]));
            // mika is known but not connected, so the name is light grey; zika is not in the
            // lookup and is not greyed.
            assertEquals(Color.LIGHT_GRAY, labels[4].getForeground());
            assertNotEquals(Color.LIGHT_GRAY, labels[6].getForeground());
            assertEquals("[30*] 12|[0*] -5|[0*] 3", text(labels[3]) + "|" + text(labels[5]) + "|" + text(labels[7]));

            // With no break points and no spectators, the points lose their brackets and label 1
            // becomes empty black text.
            game.breakPoints = new int[] {0, 0, 0};
            game.spectators = null;
            mika.connected = true;
            panel.setInfo(game);
            assertNotEquals(Color.LIGHT_GRAY, labels[4].getForeground());
            assertEquals("", text(labels[1]));
            assertEquals(Color.BLACK, labels[1].getForeground());
            assertEquals("12", text(labels[3]));

            // a game of two leaves the third row empty
            game.players = new String[] {"ana", "mika"};
            game.points = new int[] {12, -5};
            panel.setInfo(game);
            assertEquals("", text(labels[6]) + text(labels[7]));
        } finally {
            ClientState.getFriendList().remove(ClientState.getFriendList().indexOf("ana"));
            ClientState.getNameLookup().remove(ClientState.getNameLookup().indexOf("mika"));
        }
    }

    @Test
    void keyedListStaysSorted() {
        KeyedList list = new KeyedList();
        // Entries are expected in index order whatever order they arrive in. A repeated index
        // replaces the value, and an empty value removes the entry or does nothing when the index
        // is absent.
        list.applyUpdate(entry(5, "e"));
        list.applyUpdate(entry(1, "a"));
        list.applyUpdate(entry(3, "c"));
        assertEquals("1a3c5e", dump(list));
        list.applyUpdate(entry(3, "C"));
        list.applyUpdate(entry(1, ""));
        list.applyUpdate(entry(4, ""));
        list.applyUpdate(entry(9, ""));
        assertEquals("3C5e", dump(list));
        assertEquals("C", list.findValue(3));
        assertNull(list.findValue(1));
        // The argument is the entry's index 5, not a position: the list holds only two entries
        // here.
        list.removeByIndex(5);
        assertEquals("3C", dump(list));
    }

    @Test
    void tableModelsAndRenderers() throws Exception {
        // "Ime:120" is expected to give the name "Ime" and a width of 120, and "Poeni" a width of
        // 0, which the table leaves unset.
        TableDataModel model = new TableDataModel(new String[] {"Ime:120", "Poeni"});
        model.addRow();
        model.addRow();
        model.setValueAt("ana", 0, 0);
        model.setCellColor(Color.BLUE, 0, 0);
        assertEquals("Ime", model.getColumnName(0));
        assertEquals(0, model.getColumnWidth(1));
        assertEquals("", model.getValueAt(0, 1));
        JTable table = new TablePanel("t", "h", model, false).table;
        assertEquals(120, table.getColumnModel().getColumn(0).getPreferredWidth());
        Component cell = render(table, 0, 0);
        assertEquals("ana", text(cell));
        assertEquals(Color.BLUE, cell.getForeground());
        assertEquals(table.getBackground(), cell.getBackground());
        // Row 1 has no cell colour of its own, so it takes the row background Fonts.rowColor(7)
        // until it is selected.
        assertEquals(Fonts.rowColor(7), render(table, 1, 0).getBackground());
        table.setRowSelectionInterval(1, 1);
        assertEquals(table.getSelectionBackground(), render(table, 1, 0).getBackground());

        // a listener that removes itself does not keep the change from the next one
        model.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                model.removeTableModelListener(this);
            }
        });
        model.addTableModelListener(e -> fired++);
        model.setValueAt("pera", 1, 0);
        // An empty invokeAndWait lets any event already queued on the event thread run before
        // fired is read.
        EventQueue.invokeAndWait(() -> { });
        assertEquals(1, fired);

        PlayerCellRenderer players = new PlayerCellRenderer(new String[] {"Igra\u010d"});
        String[] nicks = {"pera", " [x", "ana"};
        for (int i = 0; i < nicks.length; i++) {
            players.addRow();
            players.setValueAt(nicks[i], i, 0);
        }
        players.setCellColor(Color.BLUE, 2, 0);
        table = new TablePanel("p", "h", players, false).table;
        // Row 0 is the current user "pera" and row 1 is " [x"; the explicit blue on row 2 wins
        // over the renderer's own colours.
        assertEquals(new Color(0, 150, 0), render(table, 0, 0).getForeground());
        assertEquals(new Color(150, 0, 0), render(table, 1, 0).getForeground());
        assertEquals(Color.BLUE, render(table, 2, 0).getForeground());
    }

    /**
     * Five Pik cards from Rank7 upward, all selectable and none selected.
     */
    private static CardModel cards() {
        CardModel model = new CardModel();
        List<Card> cards = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            cards.add(new Card(Card.SuitPik, Card.Rank7 + i));
        }
        model.setCards(cards);
        model.setSelectable(true);
        return model;
    }

    /**
     * Laying out before use gives the cards their positions, which the synthetic mouse coordinates
     * depend on.
     */
    private static CardRow row(CardModel model) {
        CardRow row = new CardRow();
        row.setInteractive(true);
        row.setCardSource(model);
        row.setSize(400, 60);
        row.refreshLayout();
        return row;
    }

    /**
     * The handler's return value is the only thing tests vary; each call adds one to fired.
     */
    private PendingAction action(boolean done) {
        PendingAction action = new PendingAction();
        action.setHandler(ok -> {
            fired++;
            return done;
        });
        return action;
    }

    /**
     * One digit per card, e.g. "01010" means cards 1 and 3 are selected.
     */
    private static String selected(CardModel model) {
        String s = "";
        for (int i = 0; i < model.size(); i++) {
            s += model.isSelected(i) ? "1" : "0";
        }
        return s;
    }

    // lobby cards are 18x33; five in a 400x60 row start at x 155, y 14, 18 apart
    private static void mouse(CardRow row, int id, int card, int clicks) {
        // Drag events carry no button; press, release and click carry BUTTON1. x = 164 + 18 * card
        // is a card's middle (card 2 gives 200), and y 30 is inside 14..47.
        int button = id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.NOBUTTON : MouseEvent.BUTTON1;
        row.dispatchEvent(new MouseEvent(row, id, System.currentTimeMillis(), 0, 164 + 18 * card, 30, clicks, false, button));
    }

    private static void press(CardRow row, int card) {
        mouse(row, MouseEvent.MOUSE_PRESSED, card, 1);
    }

    /**
     * The same click count goes on all three events, so a count of 2 makes a full double click.
     */
    private static void click(CardRow row, int card, int clicks) {
        mouse(row, MouseEvent.MOUSE_PRESSED, card, clicks);
        mouse(row, MouseEvent.MOUSE_RELEASED, card, clicks);
        mouse(row, MouseEvent.MOUSE_CLICKED, card, clicks);
    }

    private static MouseEvent at(Component c, int y, int clicks) {
        // Always a MOUSE_PRESSED event at x 50; the list tests pass it straight to each handler,
        // so its id is not checked there.
        return new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 50, y, clicks, false, MouseEvent.BUTTON1);
    }

    private static String text(Component c) {
        return ((JLabel) c).getText();
    }

    private static Component render(JTable table, int row, int column) {
        // prepareRenderer also applies the table's selection and background colours, as painting a
        // cell would.
        return table.prepareRenderer(table.getCellRenderer(row, column), row, column);
    }

    private static IndexValue entry(int index, String value) {
        IndexValue e = new IndexValue();
        e.index = index;
        e.value = value;
        return e;
    }

    /**
     * Index then value for each entry in list order, e.g. "1a3c5e".
     */
    private static String dump(KeyedList list) {
        String s = "";
        for (int i = 0; i < list.size(); i++) {
            s += list.get(i).index + list.get(i).value;
        }
        return s;
    }
}
