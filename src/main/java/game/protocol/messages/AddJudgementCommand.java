/*
 * Command with game and hand ids and a judgement, empty by default.
 */
package game.protocol.messages;

import app.protocol.Command;

public class AddJudgementCommand extends Command
{ public int gameID;
    public int handID;
    public String judgement;
    public AddJudgementCommand() {judgement="";}
}
