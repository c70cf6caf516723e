/*
 * Carries a list of payments; the list is created empty on construction.
 */
package game.protocol.messages;

import app.model2.Payment;
import app.protocol.Command;
import java.util.ArrayList;

public class ListMessage extends Command
{  public ArrayList<Payment> list;
     public ListMessage() {list=new ArrayList<Payment>();}
}
