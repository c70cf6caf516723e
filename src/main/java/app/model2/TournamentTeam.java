/*
 * Plain record of a tournament team name with three player slots.
 */
package app.model2;

public class TournamentTeam {

	public String naziv;
	public String[] igrac = new String[3];
	public String kup;
}
