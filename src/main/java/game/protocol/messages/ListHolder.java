/*
 * Holds a list of chat lines, which starts as an empty list.
 */
package game.protocol.messages;

import app.model2.ChatLine;
import app.protocol.Command;
import java.util.ArrayList;

public class ListHolder extends Command
{ public ArrayList<ChatLine> list;
    public ListHolder() {list=new ArrayList<ChatLine>();}
}
