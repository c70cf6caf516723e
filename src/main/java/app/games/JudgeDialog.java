/*
 * Lets the user send a judgement on one hand of a game. The constructor lays out a hand number
 * field and a judgement field above a button, then packs the dialog and shows it over the main
 * window. The button runs judge, which checks both fields against the game's hand count. It sends
 * an AddJudgementCommand over the client connection only when both checks pass.
 */
package app.games;

import app.client.ClientState;
import app.model.ButtonAction;
import app.model.ButtonFactory;
import app.model2.Game;
import app.util.NumberParser;
import game.protocol.messages.AddJudgementCommand;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Sends a judgement on one hand of a game. Shows itself on construction.
 */
public class JudgeDialog extends OwnedDialog
{
    private static final long serialVersionUID = 1L;

    private final Game game;
    private final JTextField handField = ButtonFactory.textField();
    private final JTextField judgementField = ButtonFactory.textField();

    public JudgeDialog(Game game)
    {
        this.game = game;
        setTitle("Suđenje partije " + game);

        handField.setColumns(5);
        judgementField.setColumns(30);
        JPanel fields = new JPanel(new GridLayout(2, 2, 5, 5));
        fields.add(ButtonFactory.label("Ruka:"));
        fields.add(handField);
        fields.add(ButtonFactory.label("Presuda:"));
        fields.add(judgementField);
        getContentPane().add(fields, BorderLayout.CENTER);
        // This button is the only path to judge, and so the only way the command is sent.
        getContentPane().add(ButtonFactory.button(ButtonAction.action("Presudi", this::judge)), BorderLayout.SOUTH);

        pack();
        setLocationRelativeTo(ClientState.mainWindow);
        setVisible(true);
    }

    /**
     * Checks the fields, then sends the judgement and closes; a bad field only shows a message.
     */
    private void judge()
    {
        int handID = NumberParser.parse(handField.getText(), 0);
        String judgement = judgementField.getText().trim();
        // Valid hands run from 1 to handsCount. With handsCount 12, "12" passes while "13" and "0"
        // are refused, and a game with no hands refuses every number.
        if (handID < 1 || handID > game.handsCount)
        {
            JOptionPane.showMessageDialog(this, "Broj ruke mora biti od 1 do " + game.handsCount + ".");
            return;
        }
        // Because the text was trimmed above, an all-blank judgement counts as empty.
        if (judgement.isEmpty())
        {
            JOptionPane.showMessageDialog(this, "Presuda nije uneta.");
            return;
        }
        AddJudgementCommand command = new AddJudgementCommand();
        command.gameID = game.gameID;
        command.handID = handID;
        command.judgement = judgement;
        ClientState.getConnection().send(command);
        // Only a sent judgement closes the dialog; refused input keeps it open for correcting.
        dispose();
    }
}
