/*
 * Plain record linking a forum thread to its group and latest comment.
 */
package app.model2;

public class ThreadInfo {
	public int threadID;
	public int groupID;
	public int lastCommentID;
}
