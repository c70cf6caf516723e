/*
 * Holds the scores of one game within a tournament round; sorts by kolo, then partija_id, both
 * ascending, ignoring names and points.
 */
package app.model2;

public class RoundResult implements Comparable<RoundResult>{
	
	public int kolo;
	public int partija_id;
	public String[] nick = {"","",""};
	public double[] bodovi = new double[3];
	public int[] bodoviPartije = new int[3];
	
	@Override
	public int compareTo(RoundResult par) {
		int cmp;
		// KOLO
		cmp = kolo - par.kolo;
		if (cmp != 0) return cmp;
		// PARTIJA_ID
		cmp = partija_id - par.partija_id;
		if (cmp != 0) return cmp;
		return 0;
	}
}
