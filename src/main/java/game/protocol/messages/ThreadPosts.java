/*
 * Forum thread posts: a thread name defaulting to "?", the thread ID, and a list of comments that
 * starts empty. It also carries four boolean flags.
 */
package game.protocol.messages;

import app.model2.ForumMember;
import app.protocol.Command;
import java.util.ArrayList;

public class ThreadPosts extends Command
{ public String nazivTeme;
    public int temaID;
    public ArrayList<ForumMember> komentari;
    public boolean singleComment;
    public boolean newComments;
    public boolean continuation;
    public boolean finalization;
    public ThreadPosts() {komentari=new ArrayList<ForumMember>();nazivTeme="?";}
}
