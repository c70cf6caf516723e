/*
 * Builds the client's main window and turns server messages into screen updates. initialize must
 * run once, after the login has set ClientState.currentUser: it creates the games list and hand
 * view tabs, stacks them over a read-only messages pane whose links go to followLink, and
 * registers the window with the connection last. Incoming games lists, hand frames, chat lines and
 * member updates fill the list panel, the shared session and hand view, the messages pane and the
 * name lookup. Game links and HandOpener both send a FrameGameRef, and a HandFrame reply switches
 * the window to the hand view.
 */
package app.client;

import app.client2.ClientConnection;
import app.games.BasePanel;
import app.games.GameListPanel;
import app.games.HandView;
import app.model.AudioPlayer;
import app.model2.User;
import app.ui.MarkupRenderer;
import app.util.AppInfo;
import app.util.NumberParser;
import game.protocol.messages.ChatMessage;
import game.protocol.messages.FrameGameRef;
import game.protocol.messages.GamesList;
import game.protocol.messages.HandFrame;
import game.protocol.messages.MemberWrap;
import game.protocol.messages.MembersList;
import game.protocol.messages.TextMessage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.net.URI;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.WindowConstants;

/**
 * The main window: the tabs "Partije" and "Prikaz" above the messages pane. It listens on the
 * server connection once the login is done.
 */
public class ClickSounds extends JFrame
{
    private static final long serialVersionUID = 1L;

    /**
     * Game and hand list of the latest HandFrame; each new frame replaces both.
     */
    public ClientState.GameSession session = new ClientState.GameSession();
    /**
     * Non-zero: the hand view puts the shown hand into the window title.
     */
    public int titleMode = 1;
    public final HandOpener handler = new HandOpener();

    public GameListPanel gameListPanel;
    public HandView handView;
    public JTabbedPane tabs = new JTabbedPane();
    public JTextPane messagesPane = new JTextPane();
    /**
     * Counts appended chat lines; each line passes the next value, starting at 0, to the markup
     * renderer.
     */
    private int imageCounter = 0;

    public static void play(String name)
    {
        AudioPlayer.play(ClickSounds.class.getResource("/sounds/" + name + ".wav"));
    }

    public void initialize()
    {
        // ClientState.currentUser must already be set here, since its nick is read for the title.
        setTitle(AppInfo.getFullTitle() + " - " + ClientState.currentUser.nick);
        // Closing the frame only hides it; closeWindow is the call that disposes it.
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);

        gameListPanel = new GameListPanel(this);
        handView = new HandView(this);
        // Tab order follows this array: the games list first, then the hand view.
        for (BasePanel panel : new BasePanel[] { gameListPanel, handView })
        {
            tabs.addTab(panel.getTitle(), panel);
        }

        messagesPane.setEditable(false);
        // Link clicks in rendered messages come back to followLink.
        MarkupRenderer.install(messagesPane, this::followLink);
        JScrollPane messages = new JScrollPane(messagesPane);
        messages.setPreferredSize(new Dimension(1000, 160));
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, tabs, messages);
        // The tabs take three quarters of any height gained or lost on resize, and the messages
        // take the rest.
        split.setResizeWeight(0.75);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(split, BorderLayout.CENTER);
        setSize(1000, 760);
        setLocationRelativeTo(null);

        // Registered last, so a message handler never finds gameListPanel or handView still null.
        ClientState.getConnection().getConnection().addListener(this);
    }

    public void closeWindow()
    {
        dispose();
    }

    /**
     * "game:<id>/<hand>" opens that hand in "Prikaz" (hand -1 is the first); other links go to the
     * desktop browser where there is one.
     */
    private void followLink(String href)
    {
        if (href.startsWith("game:"))
        {
            String[] ids = href.substring(5).split("/");
            // The ids start after the five characters of "game:". For example, "game:42/3" asks
            // for game 42, hand 3, while "game:42" and "game:42/-1" both clamp to hand 0.
            handler.open(NumberParser.parse(ids[0], 0), Math.max(0, NumberParser.parse(ids.length > 1 ? ids[1] : "", 0)));
        }
        else if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
        {
            try
            {
                // A malformed href throws URISyntaxException, which is caught below like a failed
                // browse, so the click then does nothing.
                Desktop.getDesktop().browse(new URI(href));
            }
            catch (Exception ignore)
            {
            }
        }
    }

    public class HandOpener
    {
        /**
         * Asks the server for the game's hands; the answer shows handID, or the first when 0.
         */
        public void open(int gameID, int handID)
        {
            FrameGameRef request = new FrameGameRef();
            request.gameID = gameID;
            request.showHandID = handID;
            ClientState.getConnection().send(request);
        }
    }

//region server commands

    private void CMD(ClientConnection conn, GamesList cmd)
    {
        gameListPanel.showGames(cmd.games);
    }

    private void CMD(ClientConnection conn, HandFrame cmd)
    {
        // The session is filled before showHand so that the hand view works on the new game. A
        // showHandID of 0 or less shows hand 1.
        session.game = cmd.gameInfo;
        session.hands = cmd.handInfos;
        tabs.setSelectedComponent(handView);
        handView.showHand(cmd.showHandID > 0 ? cmd.showHandID : 1);
    }

    /**
     * System lines (chatID starting "<") have no sender; the others start with it.
     */
    private void CMD(ClientConnection conn, ChatMessage cmd)
    {
        // A non-system line becomes "<displayed nick>: <text>".
        String text = cmd.isSystemChat() ? cmd.text : ClientState.displayNick(cmd.sender) + ": " + cmd.text;
        MarkupRenderer.appendMarkup(messagesPane, text + "\n", Color.BLACK, imageCounter++);
        // Moving the caret to the end scrolls the pane to the newest line.
        messagesPane.setCaretPosition(messagesPane.getDocument().getLength());
    }

    private void CMD(ClientConnection conn, MembersList cmd)
    {
        // The write lock is held across clear and the adds so that readers never see a
        // half-rebuilt list. The list's own calls reenter that lock.
        ClientState.getNameLookup().beginBatch();
        ClientState.getNameLookup().clear();
        for (User member : cmd.members)
        {
            ClientState.getNameLookup().add(member);
        }
        ClientState.getNameLookup().endBatch();
    }

    private void CMD(ClientConnection conn, MemberWrap cmd)
    {
        // Holding the write lock across indexOf and replace keeps the found index valid. A known
        // nick is replaced in place and a new one is appended, so this path never adds a duplicate
        // nick.
        ClientState.getNameLookup().beginBatch();
        int index = ClientState.getNameLookup().indexOf(cmd.member.nick);
        if (index >= 0)
        {
            ClientState.getNameLookup().replace(index, cmd.member);
        }
        else
        {
            ClientState.getNameLookup().add(cmd.member);
        }
        ClientState.getNameLookup().endBatch();
    }

    /**
     * The server's reason, or the lost connection, is shown and the window closes, which ends the
     * client.
     */
    private void CMD(ClientConnection conn, TextMessage cmd)
    {
        // The dialog is modal, so the window stays up until the warning is dismissed.
        JOptionPane.showMessageDialog(this, cmd.message, AppInfo.getFullTitle(), JOptionPane.WARNING_MESSAGE);
        setVisible(false);
    }

//endregion
}
