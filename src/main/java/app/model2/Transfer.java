/*
 * Records a credit transfer between two members; instances sort by time, oldest first.
 */
package app.model2;

import java.sql.Timestamp;

public class Transfer implements Comparable<Transfer> {

	public String sender;
	public String receiver;
	public Timestamp time;
	public int value;
	public int valid;
	
	@Override public int compareTo(Transfer par) {
		return time.compareTo(par.time);
	}
}
