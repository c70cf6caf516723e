/*
 * Plain record of one forum member entry with text and timestamp.
 */
package app.model2;

import java.sql.Timestamp;

public class ForumMember {

	public int id;
	public String member;
	public Timestamp timestamp;
	public String text;
	public int banForum;
}
