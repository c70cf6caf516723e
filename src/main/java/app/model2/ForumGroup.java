/*
 * Plain record of one forum group with its thread count.
 */
package app.model2;

public class ForumGroup {

	public int groupID;
	public String title;
	public String description;
	public int threadsCount;
	public int judgesOnly;
}
