/*
 * Records results against one opponent; instances sort by nick with String.compareTo, which is
 * case-sensitive.
 */
package app.model2;

import java.sql.Timestamp;

public class OpponentRecord implements Comparable<OpponentRecord> {

	public String nick;
	public int better, worse;
	public Timestamp lastPlayed;
	
	@Override public int compareTo(OpponentRecord par) {
		return nick.compareTo(par.nick);
	}
}
