/*
 * Filter criteria: three player names starting empty, a date range, game ID and unfinished flag.
 */
package game.protocol.messages;

public class FilterQuery extends GameBase
{ public String [] players;
    public long fromDate;
    public long toDate;
    public int gameID;
    public boolean unfinished;
    public FilterQuery() {players=new String[]{"","",""};}
}
