/*
 * Aggregates one player's game and hand counts along with two ratings.
 */
package app.model2;

public class PlayerStats implements Comparable<PlayerStats>{
	
	public int id;
	public String nick;
	public int partijeZapocete;
	public int partijeZavrsene;
	public double rating;
	public double rating2K;
	public int rukeOdigrano;
	public int rukeLider;
	public int rukeLiderUspesno;
	public int rukeZaPratnju;
	public int rukePratio;
	public int rukeZvao;
	public int rukeKontre;
	public int rukeKontreUspesne;
	
	@Override
	public int compareTo(PlayerStats par) {
		// Ratings are cut to hundredths before comparing, e.g. 12.349 and 12.341 both become 1234
		// and tie, falling back to nick; order is by rating ascending.
		int result = (int)(rating*100) - (int)(par.rating*100);
		if(result == 0)
			result = nick.compareTo(par.nick);
		return result;
	}
}
