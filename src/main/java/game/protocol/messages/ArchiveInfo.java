/*
 * Bundles forum groups and thread summaries with the last comment ID and an archive flag. Both
 * lists are created empty rather than left null.
 */
package game.protocol.messages;

import app.model2.ForumGroup;
import app.model2.ThreadInfo;
import app.protocol.Command;
import java.util.ArrayList;

public class ArchiveInfo extends Command
{ public ArrayList<ForumGroup> groupsInfo;
    public ArrayList<ThreadInfo> threadsInfo;
    public int lastCommentID;
    public boolean archive;
    public ArchiveInfo() {groupsInfo=new ArrayList<ForumGroup>();threadsInfo=new ArrayList<ThreadInfo>();}
}
