/*
 * Shows a searchable list of played games, made of a filter bar, a results table and a color
 * legend. The filter bar has three player names, a date range, a game number and, for admins only,
 * an unfinished-only box. A search builds a FilterQuery from the fields and sends it on the shared
 * connection, while showGames fills the table with one row per Game record. On the table, a double
 * click opens a game. A popup trigger stores the row's game in selectedGame and builds a menu
 * whose actions each send a slash command for that game as chat.
 */
package app.games;

import app.util.log.Logger;
import app.util.NumberParser;
import app.client.ClickSounds;
import app.client.ClientState;
import app.model.ButtonAction;
import app.model.ButtonFactory;
import app.model.ConstraintLayout;
import app.model.Dialogs;
import app.model.Fonts;
import app.model.Metrics;
import app.model2.Game;
import app.model2.SeatOrder;
import app.ui.TableDataModel;
import app.ui.TablePanel;
import app.util.CommonUtils;
import game.protocol.messages.FilterQuery;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JLabel;

public class GameListPanel extends BasePanel
{
    static final long serialVersionUID = 0;

    private javax.swing.JPanel filterPanel = new javax.swing.JPanel();
    private JLabel player1Label = ButtonFactory.label("Igrač 1:");
    private javax.swing.JTextField player1Field = ButtonFactory.textField();
    private JLabel player2Label = ButtonFactory.label("Igrač 2:");
    private javax.swing.JTextField player2Field = ButtonFactory.textField();
    private JLabel player3Label = ButtonFactory.label("Igrač 3:");
    private javax.swing.JTextField player3Field = ButtonFactory.textField();
    private JLabel fromLabel = ButtonFactory.label("Od:");
    private ButtonFactory.DatePicker fromDate = ButtonFactory.datePicker();
    private JLabel toLabel = ButtonFactory.label("Do:");
    private ButtonFactory.DatePicker toDate = ButtonFactory.datePicker();
    private JLabel gameNumberLabel = ButtonFactory.label(" Broj partije:");
    private javax.swing.JTextField gameNumberField = ButtonFactory.textField();
    private javax.swing.JCheckBox unfinishedBox = ButtonFactory.checkBox("Nezavršene");
    /**
     * Both the button and Enter in any of the four text fields (which call doClick) run
     * loadGames(0), so a manual search always reads the filter fields.
     */
    private javax.swing.Action searchAction
            = ButtonAction.action("Pronađi", () -> loadGames(0));
    private javax.swing.JButton searchButton = ButtonFactory.button(searchAction);
    private javax.swing.JPanel legendPanel = new javax.swing.JPanel();
    public TablePanel gameTable;
    /**
     * Set when the popup menu is built and read by the menu actions, each of which returns early
     * while it is null.
     */
    private Game selectedGame;
    /**
     * Table cells and their legend entries share these fields, so changing a color here changes
     * both.
     */
    private final Color individualColor = new Color(0, 200, 0);
    private final Color teamColor = new Color(0, 0, 200);
    private final Color friendlyColor = new Color(150, 0, 150);
    private final Color winnerColor = Color.BLUE;
    private final Color firstOutColor = Color.RED;
    private final Color abortColor = new Color(0, 200, 0);

    /**
     * buildUi reads ClientState.currentUser.isAdmin, so a user must be set before this panel is
     * created.
     */
    public GameListPanel(ClickSounds context)
    {
        super(context);
        buildUi();
    }

    private void buildUi()
    {
        // Sada inicijalizujemo panel za markere, korisnicku tabelu i sve.
        setLayout(new java.awt.BorderLayout());

        // Panel za pretragu partija.
        filterPanel.setBackground(Fonts.backgroundColor(1));
        // Each filter takes one column of seven, with its label in row 0 above its control in row
        // 1. Column 6 holds the admin checkbox on top and the search button below.
        filterPanel.setLayout(new ConstraintLayout());
        filterPanel.setPreferredSize(new java.awt.Dimension(filterPanel.getPreferredSize().width, 50));
        filterPanel.add(player1Label, gridConstraints(0, 0));
        filterPanel.add(player1Field, gridConstraints(0, 1));
        player1Field.addActionListener(ButtonAction.actionListener(() -> searchButton.doClick()));
        filterPanel.add(player2Label, gridConstraints(1, 0));
        filterPanel.add(player2Field, gridConstraints(1, 1));
        player2Field.addActionListener(ButtonAction.actionListener(() -> searchButton.doClick()));
        filterPanel.add(player3Label, gridConstraints(2, 0));
        filterPanel.add(player3Field, gridConstraints(2, 1));
        player3Field.addActionListener(ButtonAction.actionListener(() -> searchButton.doClick()));
        filterPanel.add(fromLabel, gridConstraints(3, 0));
        filterPanel.add(fromDate, gridConstraints(3, 1));
        filterPanel.add(toLabel, gridConstraints(4, 0));
        filterPanel.add(toDate, gridConstraints(4, 1));
        filterPanel.add(gameNumberLabel, gridConstraints(5, 0));
        filterPanel.add(gameNumberField, gridConstraints(5, 1));
        gameNumberField.addActionListener(ButtonAction.actionListener(() -> searchButton.doClick()));
        // Only admins see the box. loadGames also checks isAdmin, so other users never send the
        // unfinished flag.
        if (ClientState.currentUser.isAdmin)
        {
            unfinishedBox.setBackground(Fonts.backgroundColor(1));
            filterPanel.add(unfinishedBox, gridConstraints(6, 0));
        }
        searchButton.setFocusable(false);
        filterPanel.add(searchButton, gridConstraints(6, 1));

        // Lista partija ima u sebi ugrađenu korisnu tabelu sa hederom. Da
        // bismo je oblikovali valja je napuniti zaglavljem.
        gameTable = new TablePanel("Partije", "Lista partija",
            new TableDataModel(new String[]
            {
                "Partija",
                "Br. ruku",
                "Bule/Refe",
                "Igrač 1", "Poeni",
                "Igrač 2", "Poeni",
                "Igrač 3", "Poeni",
                "Početak",
                "Kraj",
                "Suđenje"
            }),
            false);
        
        // Single selection keeps getSelectedRow pointing at the one game that the mouse handler
        // and the popup act on.
        gameTable.table.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        
        // Dupli klik otvara partiju, a okidac menija prikazuje meni nad partijom.
        gameTable.table.addMouseListener(ButtonAction.mouseListener(this::handleMouse));
        
        // Legenda boja na dnu panela.
        legendPanel.setBackground(new Color(232, 232, 232));
        // Legend entries sit in one horizontal row. The entries after "Igrači:" describe colors
        // set on player name cells in showGames.
        legendPanel.setLayout(new BoxLayout(legendPanel, BoxLayout.X_AXIS));
        legendPanel.setPreferredSize(new java.awt.Dimension(legendPanel.getPreferredSize().width, 25));
        legendPanel.add(legendLabel("Partije:", Color.BLACK));
        legendPanel.add(legendLabel("Pojedinačno", individualColor));
        legendPanel.add(legendLabel("Ekipno", teamColor));
        legendPanel.add(legendLabel("Prijateljska", friendlyColor));
        legendPanel.add(legendLabel("Prekid pre min. ruku", Color.RED));
        legendPanel.add(legendLabel("|", Color.BLACK));
        legendPanel.add(legendLabel("Igrači:", Color.BLACK));
        legendPanel.add(legendLabel("Pobednik", winnerColor));
        legendPanel.add(legendLabel("Prvi izašao", firstOutColor));
        legendPanel.add(legendLabel("Ponudio prekid", abortColor));

        add(filterPanel, java.awt.BorderLayout.NORTH);
        add(gameTable, java.awt.BorderLayout.CENTER);
        add(legendPanel, java.awt.BorderLayout.SOUTH);
    }

    /**
     * Column i takes the band i/7 to (i+1)/7 and row j takes j/2 to (j+1)/2, with 3 and -3 pixel
     * offsets. Example: column 2, row 1 gives x 2/7 to 3/7 and y 0.5 to 1.0. Column 6 is the last
     * of the seven.
     */
    private Metrics gridConstraints(int column, int row)
    {
        // Konstruiši uzorak rasporeda elemenata u panelu za pretragu.
        return new Metrics(
            (double) column / 7,
            3,
            (double) (column + 1) / 7,
            -3,
            (double) row / 2,
            3,
            (double) (row + 1) / 2,
            -3);
    }
    
    /**
     * The three leading spaces separate neighbouring entries in the box layout. The label stays
     * transparent over the gray panel.
     */
    private JLabel legendLabel(String text, Color color)
    {
        JLabel label = ButtonFactory.label("   " + text);
        label.setForeground(color);
        label.setOpaque(false);
        return label;
    }

    private void handleMouse(MouseEvent e)
    {
        // A left double click opens the selected row's game through the main window's handler,
        // with 0 as second argument. Rows whose data is not a Game are ignored.
        if (e.getID() == MouseEvent.MOUSE_CLICKED && e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2)
        {
            int rowID = gameTable.table.getSelectedRow();
            if (rowID != -1 && e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2)
            {
                Object data = gameTable.model.getRowData(rowID);
                if (data != null && data instanceof Game)
                {
                    Game g = (Game) data;
                    mainWindow.handler.open(g.gameID, 0);
                }
            }
        }
        // Pressing on an unselected row selects it first, so a right click acts on the row under
        // the pointer, not on the previous selection.
        if (e.getID() == MouseEvent.MOUSE_PRESSED)
        {
            int rowID = gameTable.table.rowAtPoint(e.getPoint());
            if (rowID >= 0 && !gameTable.table.isRowSelected(rowID))
            {
                gameTable.table.getSelectionModel().setSelectionInterval(rowID, rowID);
            }
        }
        // Popup triggers are checked on both press and release because Swing reports the trigger
        // on either event, depending on the platform.
        if (e.getID() == MouseEvent.MOUSE_PRESSED || e.getID() == MouseEvent.MOUSE_RELEASED)
        {
            int rowID = gameTable.table.getSelectedRow();
            if (e.isPopupTrigger() && rowID != -1)
            {
                Object data = gameTable.model.getRowData(rowID);
                if (data != null && data instanceof Game)
                {
                    // Sastavljamo meni shodno pravima korisnika.

                    selectedGame = (Game) data;
                    javax.swing.JPopupMenu menu = ButtonFactory.popupMenu();
                    // Admins and judges get Sudi and the game log. Only super admins also get
                    // discard, plus either allow or forbid discard, chosen by the game's current
                    // noDiscard flag. The two statistics entries are added for every user.
                    if (ClientState.currentUser.isAdmin || ClientState.currentUser.isJudge)
                    {
                        menu.add(ButtonAction.action("Sudi", this::openJudgeDialog));
                        if (ClientState.currentUser.isSuperAdmin)
                        {
                            menu.add(ButtonAction.action("Otpiši", this::confirmDiscard));
                        }
                        if (ClientState.currentUser.isSuperAdmin)
                        {
                            if (selectedGame != null)
                            {
                                if (selectedGame.noDiscard)
                                {
                                    menu.add(ButtonAction.action("Dozvoli otpis", this::allowDiscard));
                                }
                                else
                                {
                                    menu.add(ButtonAction.action("Zabrani otpis", this::forbidDiscard));
                                }
                            }
                        }
                        menu.add(ButtonAction.action("Partijski log", this::showGameLog));
                    }
                    menu.add(ButtonAction.action("Statistika partije", this::showGameStats));
                    menu.add(ButtonAction.action("Statistika podele", this::showPayoutStats));
                    menu.show(e.getComponent(), e.getX(), e.getY());
                }
            }
        }
    }
    
    /**
     * Exceptions thrown while building the dialog are logged and not passed on, so the table keeps
     * working.
     */
    private void openJudgeDialog()
    {
        Game game = selectedGame;
        if (game == null) return;
        try
        {
            new JudgeDialog(game);
        }
        catch (Exception e)
        {
            Logger.logException("EXCEPTION!", e);
        }        
    }
    
    /**
     * The /otpisi command is sent only after the user confirms, and it carries the raw game id,
     * while the question shows the id through Game.formatId.
     */
    public void confirmDiscard()
    {
        Game game = selectedGame;
        if (game == null) return;
        if (Dialogs.confirm(ClientState.mainWindow, "Da li ste sigurni da "
                + "želite da otpišete partiju " + Game.formatId(game.gameID) + "?"))
        {
            ClientState.sendChat("/otpisi " + game.gameID);
        }
    }
    
    /**
     * Sets the local flag before sending, so the next popup on this game offers the opposite entry
     * without waiting for a reply.
     */
    public void forbidDiscard()
    {
        Game game = selectedGame;
        if (game == null) return;
        game.noDiscard = true;
        ClientState.sendChat("/zabraniotpis " + game.gameID);
    }
    
    /**
     * Counterpart of forbidDiscard: it clears the flag locally and sends /dozvoliotpis.
     */
    public void allowDiscard()
    {
        Game game = selectedGame;
        if (game == null) return;
        game.noDiscard = false;
        ClientState.sendChat("/dozvoliotpis " + game.gameID);
    }
    
    /**
     * This method and the two statistics methods below only send a chat command with the game id;
     * this panel does not handle their replies.
     */
    public void showGameLog()
    {
        Game game = selectedGame;
        if (game == null) return;
        ClientState.sendChat("/partijskilog " + game.gameID);
    }
    
    public void showGameStats()
    {
        Game game = selectedGame;
        if (game == null) return;
        ClientState.sendChat("/statistikapartije " + game.gameID);
    }
    
    public void showPayoutStats()
    {
        Game game = selectedGame;
        if (game == null) return;
        ClientState.sendChat("/statistikapodele " + game.gameID);
    }

    /**
     * Fills row i from record i in the given order, across twelve columns: 0 label, 1 hand count,
     * 2 bule and refe, 3 to 8 a name and points pair per seat, 9 start, 10 end, 11 judge notes.
     */
    public void showGames(List<Game> records)
    {
        // Only admins see the record count in the heading.
        if (ClientState.currentUser.isAdmin)
        {
            gameTable.setHeading(" Lista partija (" + records.size() + ") ");
        }
        else 
        {
            gameTable.setHeading(" Lista partija ");
        }
        gameTable.model.clearRows();
        // The table stays hidden while rows are added and is shown again after the last one.
        gameTable.table.setVisible(false);
        for (int i = 0; i < records.size(); i++)
        {
            Game game = records.get(i);
            
            // The row data holds the Game itself, which handleMouse reads back to open the game or
            // build its menu.
            gameTable.model.addRow();
            gameTable.model.setRowData(i, game);
            
            // Prva kolona je oznaka partije, obojena prema vrsti turnira.
            gameTable.model.setValueAt(" " + game.toString(), i, 0);
            // The tournament type picks the label color: 'p' individual, 'e' team, '*' friendly.
            // Any other value leaves the default color.
            if (game.tournamentType == 'p')
            {
                gameTable.model.setCellColor(individualColor, i, 0);
            }
            else if (game.tournamentType == 'e')
            {
                gameTable.model.setCellColor(teamColor, i, 0);
            }
            else if (game.tournamentType == '*')
            {
                gameTable.model.setCellColor(friendlyColor, i, 0);
            }
            
            // Broj ruku je rezultat u koloni.
            gameTable.model.setValueAt(" " + game.handsCount, i, 1);
            // The hand count of an unfinished game is shown in red.
            if (!game.isFinished())
            {
                gameTable.model.setCellColor(Color.RED, i, 1);
            }
        
            // Bule i refe.
            gameTable.model.setValueAt(" " + game.bule + " / " + game.refe, i, 2);
            
            // Ispisi bodove polaznika u trenutnom redosledu.
            boolean hasBreaks = false;
            // If any of the three seats has nonzero break points, all three points cells show
            // them. Example: break points 0, 5, 0 and points 120 on the first seat give " [0]
            // 120".
            for (int k = 0; k < 3; k++)
            {
                if (game.breakPoints[k] != 0)
                {
                    hasBreaks = true;
                }
            }
            // SeatOrder maps display position j to a seat index k, using the points and scores.
            // players, points and breakPoints are all read at k.
            SeatOrder order = new SeatOrder(game.points, game.scores);
            for (int j = 0; j < 3; j++)
            {
                int k = order.order[j];
                String nick = game.players[k];
                // Removes braces, colons and exclamation marks, so a token such as {:!abc:} is
                // compared as abc against firstOut and abortSuggester.
                String nickBareword = nick.replaceAll("[{}:!]", "");
                // Seat j uses column 3 + 2j for the name and the next column for points, so j = 2
                // gives columns 7 and 8.
                gameTable.model.setValueAt(" " + ClientState.expandTokens(nick), i, 3 + j * 2);
                
                // Ispisi prekidne bodove u zagradama ako ih ima.
                gameTable.model.setValueAt((hasBreaks ? " [" + game.breakPoints[k] + "]" : "") + 
                    " " + game.points[k], i, 3 + j * 2 + 1);
                // The first displayed seat is marked as winner only once the game has an end time.
                // Later color calls overwrite earlier ones, so the abort color beats first out,
                // which beats winner.
                if (j == 0 && game.endTime != null)
                {
                    // Ako je igra zavrsena, onda je i pobednik jasno izdvojen.
                    gameTable.model.setCellColor(winnerColor, i, 3 + j * 2);
                }
                if (nickBareword.equals(game.firstOut))
                {
                    gameTable.model.setCellColor(firstOutColor, i, 3 + j * 2);
                }
                if (nickBareword.equals(game.abortSuggester))
                {
                    gameTable.model.setCellColor(abortColor, i, 3 + j * 2);
                }
            }
            
            // Vreme pocetka i kraja igre.
            gameTable.model.setValueAt(game.startTime != null 
                    ? " " + CommonUtils.DATE_FORMATTER.format(game.startTime) : "", i, 9);
            gameTable.model.setValueAt(game.endTime != null 
                    ? " " + CommonUtils.DATE_FORMATTER.format(game.endTime) : "", i, 10);
            
            // Poslednja kolona: sudjene ruke i prekid od strane sudije.
            String gameMods = "";
            // Example: judged hands "3,5" on a game aborted by a judge give " 3,5 - prekinuta".
            // With no judged hands the cell reads only " prekinuta".
            if (game.judgedHands.length() > 0)
            {
                gameMods += " " + game.judgedHands;
            }
            if (game.abortedByJudge)
            {
                if (gameMods.length() > 0)
                {
                    gameMods += " -";
                }
                gameMods += " prekinuta";
            }
            gameTable.model.setValueAt(gameMods, i, 11);
        }
        
        // One extra row with no row data set follows the records. The mouse handler acts only on
        // rows whose data is a Game.
        gameTable.model.addRow();
        gameTable.table.setVisible(true);
    }

    @Override
    public String getTitle()
    {
        return "Partije";
    }

    /**
     * A positive gameID requests only that game and ignores every filter. A gameID of 0 or less
     * reads all the filter fields instead. This method only sends the request and does not wait
     * for the reply.
     */
    public void loadGames(int gameID)
    {
        gameTable.setHeading(" Učitavam listu partija... ");
        gameTable.model.clearRows();
        
        FilterQuery request = new FilterQuery();
        if (gameID > 0)
        {
            request.gameID = gameID;
        }
        else
        {
            request.players[0] = player1Field.getText();
            request.players[1] = player2Field.getText();
            request.players[2] = player3Field.getText();
            request.fromDate = fromDate.getDate();
            request.toDate = toDate.getDate();
            // A game number typed into the filter is sent together with the other filters, with 0
            // as the parse fallback.
            request.gameID = NumberParser.parse(gameNumberField.getText(), 0);
            request.unfinished = ClientState.currentUser.isAdmin && unfinishedBox.isSelected();
        }
        
        ClientState.getConnection().send(request);
    }
}
