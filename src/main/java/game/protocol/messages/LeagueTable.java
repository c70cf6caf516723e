/*
 * Holds a league ID with a string grid for its table, which starts as a zero-size array.
 */
package game.protocol.messages;

import app.protocol.Command;

public class LeagueTable extends Command {
    public String [][] table;
    public int leagueID;
    public LeagueTable()
    {
        table = new String[0][0];
    }
}
