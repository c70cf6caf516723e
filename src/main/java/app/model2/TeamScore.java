/*
 * Holds a team's tournament standing; sorts by bodovi descending, using
 * CommonUtils.roundedDifference called with 2, and breaks ties by redniBroj ascending.
 */
package app.model2;

import app.util.CommonUtils;

public class TeamScore implements Comparable<TeamScore> {
	public String ime;
	public String kapiten;
	public String clanovi;
	public double bodovi;
	
	public int redniBroj;
	
	@Override public int compareTo(TeamScore par) {
		int cmp;
		// prvo ide po bodovima
		cmp = CommonUtils.roundedDifference(bodovi, par.bodovi, 2);
		if (cmp != 0)
			return -cmp;
		
		if (redniBroj < par.redniBroj)
			return -1;
		else if (redniBroj > par.redniBroj)
			return 1;
		else
			return 0;
	}

}
