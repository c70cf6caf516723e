/*
 * Holds one message between two members and defines its sort order.
 */
package app.model2;

import java.sql.Timestamp;

public class Message implements Comparable<Message> {

	public int id;
	public int status;
	public String salje;
	public String prima;
	public Timestamp time;
	public String text;
	
	/**
	 * Orders by status ascending, then by time newest first because that comparison is negated,
	 * then by sender, receiver and id ascending.
	 */
	@Override public int compareTo(Message par) {
		int cmp;
		// STATUS
		cmp = status - par.status;
		if (cmp != 0)
			return cmp;
		// VREME
		cmp = time.compareTo(par.time);
		if (cmp != 0)
			return -cmp;
		// SALJE
		cmp = salje.compareTo(par.salje);
		if (cmp != 0)
			return cmp;
		// PRIMA
		cmp = prima.compareTo(par.prima);
		if (cmp != 0)
			return cmp;
		cmp = id - par.id;
		if (cmp != 0)
			return cmp;
		return 0;
	}
}
