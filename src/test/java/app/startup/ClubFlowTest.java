package app.startup;

import static org.junit.jupiter.api.Assertions.*;

import app.client.ClickSounds;
import app.client.ClientState;
import app.draw.CardNode;
import app.draw.Label;
import app.draw.Node;
import app.games.JudgeDialog;
import app.games.OwnedDialog;
import app.games.TreePanel;
import app.hwid.LinuxMachineId;
import app.model2.Game;
import app.ui.TablePanel;
import app.util.AppInfo;
import app.util.hand.HandRecord;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.text.StyledDocument;
import javax.swing.text.html.HTML;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import stub.StandInServer;

/**
 * The client as a user drives it, against the club server's stand-in: login, search, menu,
 * judging, the hand view, links in the messages pane and a lost connection.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ClubFlowTest {
    /**
     * Started before all tests, restarted by the first test, closed by the last test and closed
     * again in stop.
     */
    static StandInServer server;
    /**
     * Null until the login test succeeds. Every later test reads the main window from here, so
     * those tests depend on that one having run.
     */
    static ClickSounds main;

    @BeforeAll
    static void startServer() throws Exception {
        server = StandInServer.start(AppInfo.getServerPort());
        // ClientState is static and other test classes in the same JVM set currentUser. The login
        // test asserts that no user is set after a wrong password, so the field is cleared here.
        ClientState.currentUser = null;
    }

    @AfterAll
    static void stop() throws Exception {
        server.close();
        // Also closes the client's own socket, so no connection to the port outlives the run.
        ClientState.getConnection().closeSocket();
        // main stays null when login never succeeded, and then there is no window to dispose.
        if (main != null) onEdt(() -> { main.dispose(); return null; });
    }

    /**
     * Runs call on the EDT and waits for it. A checked exception is stored there and rethrown on
     * the calling thread. An AssertionError is not an Exception, so it escapes the lambda, and
     * invokeAndWait reports it as an InvocationTargetException, which still fails the test.
     */
    static <T> T onEdt(Callable<T> call) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        EventQueue.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                error.set(e);
            }
        });
        if (error.get() != null) throw error.get();
        return result.get();
    }

    /**
     * Polls at most 200 times with 50 ms sleeps, about 10 seconds plus the time of the checks,
     * then fails with "timed out". Each check runs on the EDT, so it never sees a half-applied UI
     * update.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            if (onEdt(condition)) return;
            Thread.sleep(50);
        }
        fail("timed out");
    }

    /**
     * Depth-first walk in child order. Every match is kept, including matches nested inside other
     * matches, so index 0 is the first such component in the tree.
     */
    static <T> List<T> find(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) found.add(type.cast(c));
            if (c instanceof Container) found.addAll(find((Container) c, type));
        }
        return found;
    }

    /**
     * Returns the first AbstractButton, menu items included, whose text equals text exactly, or
     * null.
     */
    static AbstractButton button(Container root, String text) {
        return find(root, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().orElse(null);
    }

    /**
     * Only valid once main is set.
     */
    static TablePanel games() {
        return main.gameListPanel.gameTable;
    }

    /** Fills the filter fields (players 1-3, from, to, game number) and clicks the search button. */
    static void search(String... fields) throws Exception {
        // Fields are filled in tree order. Missing trailing arguments clear the remaining fields,
        // so search() with no arguments clears every filter before the search button is clicked.
        onEdt(() -> {
            List<JTextField> inputs = find(main.gameListPanel, JTextField.class);
            for (int i = 0; i < inputs.size(); i++) inputs.get(i).setText(i < fields.length ? fields[i] : "");
            button(main.gameListPanel, "Pronađi").doClick();
            return null;
        });
        // The wait ends as soon as the model has any row. The tests count one extra row that is
        // not a Game, so a single matching game gives a row count of 2.
        waitFor(() -> games().model.getRowCount() > 0);
    }

    /**
     * Skips rows whose data is not a Game and returns -1 when the game is not listed.
     */
    static int rowOf(int gameID) {
        for (int i = 0; i < games().model.getRowCount(); i++) {
            Object data = games().model.getRowData(i);
            if (data instanceof Game && ((Game) data).gameID == gameID) return i;
        }
        return -1;
    }

    /** Right-clicks the row of the game and gives the texts of the menu that opens. */
    static List<String> menuOf(int gameID) throws Exception {
        return onEdt(() -> {
            int row = rowOf(gameID);
            Rectangle cell = games().table.getCellRect(row, 0, true);
            // A synthetic right-button press 5 pixels inside the first cell, with the
            // popup-trigger argument true, so the table's mouse handling opens the row menu.
            games().table.dispatchEvent(new MouseEvent(games().table, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK,
                    cell.x + 5, cell.y + 5, 1, true, MouseEvent.BUTTON3));
            List<String> texts = new ArrayList<>();
            // Popups are searched under the main window's layered pane, and hidden ones found
            // there are skipped.
            for (JPopupMenu menu : find(main.getLayeredPane(), JPopupMenu.class)) {
                if (menu.isVisible()) for (JMenuItem item : find(menu, JMenuItem.class)) texts.add(item.getText());
            }
            return texts;
        });
    }

    /**
     * Clicks the item in each visible popup that has it and then hides that popup, so the next
     * menuOf reads only the newly opened menu.
     */
    static void clickMenu(String text) throws Exception {
        onEdt(() -> {
            for (JPopupMenu menu : find(main.getLayeredPane(), JPopupMenu.class)) {
                AbstractButton item = button(menu, text);
                if (menu.isVisible() && item != null) {
                    item.doClick();
                    menu.setVisible(false);
                }
            }
            return null;
        });
    }

    /**
     * Looks up a named node, such as "info.leader", in the tree of the first TreePanel in the hand
     * view. The cast fails if that node is not a Label.
     */
    static Label label(String name) {
        TreePanel board = find(main.handView, TreePanel.class).get(0);
        return (Label) board.getRoot().find(name);
    }

    /**
     * Plain text of the messages pane, read on the EDT.
     */
    static String messages() throws Exception {
        return onEdt(() -> main.messagesPane.getText());
    }

    @Test
    @Order(0)
    void connectionLostBeforeTheLoginAnswerIsShown() throws Exception {
        server.close();
        try (ServerSocket dropping = new ServerSocket(AppInfo.getServerPort(), 50, InetAddress.getLoopbackAddress())) {
            // No nick or password is set, because the connection is dropped before any reply.
            StartupWindow login = onEdt(StartupWindow::new);
            onEdt(() -> { login.login(); return null; });
            // Blocks until the client connects and then closes that socket at once.
            dropping.accept().close();
            waitFor(() -> login.statusLabel.getText().equals("Veza sa serverom je prekinuta!"));
            // After the loss the client must also clear its connection object.
            waitFor(() -> ClientState.getConnection().getConnection() == null);
        } finally {
            server = StandInServer.start(AppInfo.getServerPort());
        }
    }

    @Test
    @Order(1)
    void loginRefusesWrongPasswordThenOpensMainWindow() throws Exception {
        // The wrong password must set the status to text starting with "Pogrešan", clear the
        // connection and leave no current user.
        StartupWindow login = onEdt(StartupWindow::new);
        onEdt(() -> {
            login.nickField.setText("marko");
            login.passwordField.setText("pogresna");
            login.login();
            return null;
        });
        waitFor(() -> login.statusLabel.getText().startsWith("Pogrešan"));
        waitFor(() -> ClientState.getConnection().getConnection() == null);
        assertNull(ClientState.currentUser);

        // The same dialog is reused with the right password. It must end up no longer displayable
        // while the main window is shown.
        onEdt(() -> {
            login.passwordField.setText("marko123");
            login.login();
            return null;
        });
        waitFor(() -> ClientState.mainWindow != null && ClientState.mainWindow.isVisible() && !login.dialog.isDisplayable());
        // Kept for every later test.
        main = ClientState.mainWindow;
        assertEquals("marko", ClientState.currentUser.nick);
        assertTrue(ClientState.currentUser.isAdmin && ClientState.currentUser.isSuperAdmin);
        assertEquals("Partije", main.tabs.getTitleAt(0));
        assertEquals("Prikaz", main.tabs.getTitleAt(1));
        // The name lookup fills after login, so the test waits for "novak" to appear before
        // reading that user's odobren flag.
        waitFor(() -> ClientState.getNameLookup().indexOf("novak") >= 0);
        assertFalse(ClientState.getNameLookup().userAt(ClientState.getNameLookup().indexOf("novak")).odobren);
    }

    @Test
    @Order(2)
    void searchNarrowsAndColoursTheRows() throws Exception {
        // With every filter cleared, the row count minus the extra row gives all listed games, at
        // least 5.
        search();
        int all = games().model.getRowCount() - 1;
        assertTrue(all >= 5);
        int row = rowOf(105);
        assertEquals(new Color(0, 200, 0), games().model.getCellColor(row, 0));
        assertEquals(Color.RED, games().model.getCellColor(row, 1));
        assertEquals(new Color(0, 0, 200), games().model.getCellColor(rowOf(102), 0));
        assertNull(games().model.getCellColor(rowOf(104), 0));

        // Player filters match regardless of case, since "PETAR" selects games with "petar". Every
        // listed game must contain both players.
        search("ana", "PETAR");
        int narrowed = games().model.getRowCount() - 1;
        assertTrue(narrowed > 0 && narrowed < all);
        for (int i = 0; i < narrowed; i++) {
            List<String> players = List.of(((Game) games().model.getRowData(i)).players);
            assertTrue(players.contains("ana") && players.contains("petar"));
        }

        // The sixth field is the game number, and one game plus the extra row gives 2. Cells start
        // with a space; the ID is padded to six digits (" P000101") and the date is
        // day.month.year.
        search("", "", "", "", "", "101");
        assertEquals(2, games().model.getRowCount());
        assertEquals(" P000101", games().model.getValueAt(0, 0));
        assertEquals(" marko", games().model.getValueAt(0, 3));
        assertEquals(Color.BLUE, games().model.getCellColor(0, 3));
        assertEquals(" 01.12.2026", games().model.getValueAt(0, 9));
    }

    @Test
    @Order(3)
    void menuForbidsDiscardAndShowsTheAnswer() throws Exception {
        // Game 102's row menu holds these six items. "Zabrani otpis" sends the request, and the
        // answer shows in the messages pane, mentioning "P102".
        search("", "", "", "", "", "102");
        List<String> menu = menuOf(102);
        assertTrue(menu.containsAll(List.of("Sudi", "Otpiši", "Zabrani otpis", "Partijski log", "Statistika partije", "Statistika podele")));
        clickMenu("Zabrani otpis");
        waitFor(() -> main.messagesPane.getText().contains("P102"));

        // A fresh search shows the noDiscard flag set, and the menu now offers "Dozvoli otpis",
        // which is clicked.
        search("", "", "", "", "", "102");
        assertTrue(((Game) games().model.getRowData(0)).noDiscard);
        assertTrue(menuOf(102).contains("Dozvoli otpis"));
        clickMenu("Dozvoli otpis");

        // The menu is opened again because clickMenu hid it; the list it returns is not needed.
        // The log answer is expected to contain the link text "P102/4".
        menuOf(102);
        clickMenu("Partijski log");
        waitFor(() -> main.messagesPane.getText().contains("P102/4"));
    }

    @Test
    @Order(4)
    void linkInTheMessagesOpensThatHand() throws Exception {
        // Relies on the messages from the menu test containing "P102/3", and lastIndexOf takes the
        // latest one. The character at at+1 carries the HREF, and the click goes to the middle of
        // the character at at+2, so it lands inside the link.
        onEdt(() -> {
            StyledDocument doc = main.messagesPane.getStyledDocument();
            int at = main.messagesPane.getText().lastIndexOf("P102/3");
            assertEquals("game:102/3", doc.getCharacterElement(at + 1).getAttributes().getAttribute(HTML.Attribute.HREF));
            Rectangle r = main.messagesPane.modelToView2D(at + 2).getBounds();
            main.messagesPane.dispatchEvent(new MouseEvent(main.messagesPane, MouseEvent.MOUSE_CLICKED, 0, 0, r.x, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
            return null;
        });
        // The click must open game 102, hand 3, and switch the tabs to the hand view.
        waitFor(() -> main.handView.currentHand != null && main.handView.currentHand.gameID == 102 && main.handView.currentHand.handID == 3);
        assertEquals(main.handView, main.tabs.getSelectedComponent());
    }

    @Test
    @Order(5)
    void handViewDrawsTheHandAndStepsWithinTheGame() throws Exception {
        // Opening hand 0 of game 101 must show hand 1.
        onEdt(() -> { main.handler.open(101, 0); return null; });
        waitFor(() -> main.handView.currentHand != null && main.handView.currentHand.gameID == 101);
        onEdt(() -> {
            assertEquals(1, main.handView.currentHand.handID);
            assertEquals("Partija 101 : ruka 1", label("id").text);
            assertEquals("Lider: jelena", label("info.leader").text);
            assertEquals("Kontrakt: Herc", label("info.contract").text);
            assertEquals("Prate: petar, marko", label("info.followers").text);
            assertEquals("Delitelj: marko*", label("info.dealer").text);
            Node sides = find(main.handView, TreePanel.class).get(0).getRoot().find("table");
            int cards = 0;
            // The three sides hold 30 cards between them, and the talon's first child must be a
            // card node.
            for (int i = 0; i < 3; i++) cards += sides.find("side" + i).find("cards").children.size();
            assertEquals(30, cards);
            assertTrue(sides.find("talon").children.get(0) instanceof CardNode);
            assertTrue(main.getTitle().contains("lider jelena, kontrakt Herc"));

            // "<" at hand 1 leaves the hand unchanged. Five clicks on ">" stop at hand 3, so
            // stepping does not go past the game's last hand.
            JButton prev = (JButton) button(main.handView, "<");
            JButton next = (JButton) button(main.handView, ">");
            prev.doClick();
            assertEquals(1, main.handView.currentHand.handID);
            for (int i = 0; i < 5; i++) next.doClick();
            assertEquals(3, main.handView.currentHand.handID);
            assertEquals("Presuda: Ruka se priznaje, bez kazne", label("info.judgement").text);
            assertEquals("Kontrakt: Karo na refi", label("info.contract").text);

            // HandRecord.read accepts the raw picture when given game ID 101 and refuses it for
            // 102.
            byte[] picture = main.handView.currentHand.picture;
            assertTrue(new HandRecord().read(new DataInputStream(new ByteArrayInputStream(picture)), 101));
            assertFalse(new HandRecord().read(new DataInputStream(new ByteArrayInputStream(picture)), 102));
            return null;
        });
    }

    @Test
    @Order(6)
    void judgementIsStoredAndShown() throws Exception {
        search("", "", "", "", "", "105");
        Game game = (Game) games().model.getRowData(0);
        // The dialog is built on the EDT and must be owned by the main window. Field 0 takes the
        // hand number 2 and field 1 the judgement text, and "Presudi" submits it.
        JudgeDialog dialog = onEdt(() -> new JudgeDialog(game));
        onEdt(() -> {
            assertSame(main, dialog.getOwner());
            List<JTextField> fields = find(dialog.getContentPane(), JTextField.class);
            fields.get(0).setText("2");
            fields.get(1).setText("Ruka se ponavlja");
            button(dialog.getContentPane(), "Presudi").doClick();
            return null;
        });
        // After the click the dialog must already be disposed.
        assertFalse(dialog.isDisplayable());
        waitFor(() -> main.messagesPane.getText().contains("P105/2"));

        // The stored hand number must show as " 2" in column 11. Opening hand 2 of game 105 must
        // then show the stored judgement.
        search("", "", "", "", "", "105");
        assertEquals(" 2", games().model.getValueAt(0, 11));
        onEdt(() -> { main.handler.open(105, 2); return null; });
        waitFor(() -> main.handView.currentHand != null && main.handView.currentHand.gameID == 105);
        assertEquals("Presuda: Ruka se ponavlja", onEdt(() -> label("info.judgement").text));
    }

    @Test
    @Order(7)
    void loginSendsThisMachinesId() {
        // the tests run on Linux
        assertEquals(LinuxMachineId.getId(), server.computerSerial);
    }

    @Test
    @Order(8)
    void activatingAnOwnedDialogRestoresTheMinimizedMainWindow() throws Exception {
        // The main window is iconified, and then WINDOW_ACTIVATED is sent to a new OwnedDialog,
        // all in one EDT task. The dialog's handling must return the main window to NORMAL.
        onEdt(() -> {
            OwnedDialog dialog = new OwnedDialog();
            main.setExtendedState(Frame.ICONIFIED);
            dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_ACTIVATED));
            assertEquals(Frame.NORMAL, main.getExtendedState());
            dialog.dispose();
            return null;
        });
    }

    @Test
    @Order(9)
    void lostConnectionIsShownAndClosesTheMainWindow() throws Exception {
        // Closing the server drops the client's connection. The check finds the visible dialog
        // holding a JOptionPane, checks its message and disposes it, which also answers the
        // dialog.
        server.close();
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isVisible() && !find((JDialog) w, JOptionPane.class).isEmpty()) {
                    JOptionPane pane = find((JDialog) w, JOptionPane.class).get(0);
                    assertEquals("Veza sa serverom je prekinuta!", pane.getMessage());
                    w.dispose();
                    return true;
                }
            }
            return false;
        });
        // Once the lost connection is handled, the main window must become invisible.
        waitFor(() -> !main.isVisible());
    }
}
