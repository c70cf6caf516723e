/*
 * Forum group data: its ID, a name defaulting to "?", and its threads, which start as an empty
 * list.
 */
package game.protocol.messages;

import app.model2.ForumThread;
import app.protocol.Command;
import java.util.ArrayList;

public class GroupInfo extends Command
{ public int grupaID;
    public String nazivGrupe;
    public ArrayList<ForumThread> threads;
    public GroupInfo() {nazivGrupe="?";threads=new ArrayList<ForumThread>();}
}
