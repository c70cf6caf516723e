/*
 * Plain record of one forum thread and its latest comment id.
 */
package app.model2;

public class ForumThread {

	public int id;
	public String title;
	public String autor;
	public int commentsCount;
	public int lastCommentID;
}
