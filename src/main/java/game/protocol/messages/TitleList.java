/*
 * Holds a list of title entries with a title, an admin flag, a vrsta string and a block number.
 * The list starts empty.
 */
package game.protocol.messages;

import game.protocol.model.TitleEntry;
import app.protocol.Command;
import java.util.ArrayList;

public class TitleList extends Command {
    public String title;
    public boolean isAdmin;
    public ArrayList<TitleEntry> list;
    public String vrsta;
    public int block;
    public TitleList() {list=new ArrayList<TitleEntry>();}
}
