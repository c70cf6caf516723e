/*
 * Holds a player index with a list of triples, which starts empty.
 */
package game.protocol.messages;

import app.model2.Triple;
import java.util.ArrayList;

public class PlayerValues extends Message
{ public int player;
    public ArrayList<Triple> values;
    public PlayerValues() {values=new ArrayList<Triple>();}
}
