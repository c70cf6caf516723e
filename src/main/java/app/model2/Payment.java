/*
 * Plain record of one payment by a member, with a comment.
 */
package app.model2;

import java.sql.Timestamp;

public class Payment {

	public int id;
	public Timestamp vreme;
	public String clan;
	public int uplata;
	public String komentar;
}
