/*
 * Holds a player's tournament standing. compareTo sorts by bodovi descending, with the difference
 * decided by CommonUtils.roundedDifference called with 2, and breaks ties by poeni ascending.
 */
package app.model2;

import app.util.CommonUtils;

public class PlayerScore implements Comparable<PlayerScore>{
	
	public String nick = "";
	public double bodovi;
	public int poeni; 
	public int redniBroj_brojIgraca;
	public double[] bodoviKolo = new double[5];
	public byte[] status = new byte[5];
	
	@Override public int compareTo(PlayerScore par) {
		int cmp;
		// prvo ide po bodovima
		cmp = CommonUtils.roundedDifference(bodovi, par.bodovi, 2);
		if (cmp != 0)
			return -cmp;
		
		if (poeni < par.poeni)
			return -1;
		else if (poeni > par.poeni)
			return 1;
		else
			return 0;
	}

}
