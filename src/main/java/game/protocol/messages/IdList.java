/*
 * Pairs an integer ID with a list of stats entries, which is initialised empty.
 */
package game.protocol.messages;

import game.protocol.model.StatsEntry;
import app.protocol.Command;
import java.util.ArrayList;

public class IdList extends Command
{
    public int id;
    public ArrayList<StatsEntry> list;
    public IdList() {list=new ArrayList<StatsEntry>();}
}
