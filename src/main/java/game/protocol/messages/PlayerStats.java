/*
 * Opponent records for a pair of nicknames. The list starts empty and both names start as empty
 * strings.
 */
package game.protocol.messages;

import app.model2.OpponentRecord;
import app.protocol.Command;
import java.util.ArrayList;

public class PlayerStats extends Command
{
   public ArrayList<OpponentRecord> stats;
   public String nick1;
   public String nick2;
    public PlayerStats() {stats=new ArrayList<OpponentRecord>(); nick1=""; nick2="";}
}
