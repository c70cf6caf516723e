/*
 * Pairs a title with a list of transfers, which is created empty on construction.
 */
package game.protocol.messages;

import app.model2.Transfer;
import app.protocol.Command;
import java.util.ArrayList;

public class TitledList extends Command {
    public String title;
    public ArrayList<Transfer> list;
    public TitledList() {list=new ArrayList<Transfer>(); }
}
