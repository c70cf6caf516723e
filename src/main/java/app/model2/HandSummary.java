/*
 * Summarizes one hand of a game. describeGame uses igra as an index into GameVariant.values(), so
 * igra must be a valid ordinal, and appends " na refi" when refa is set.
 */
package app.model2;

import app.model1.GameVariant;

public class HandSummary {
	
	public int gameID;
	public int handID;
	public String[] players = {"", "", ""};
	public int lider;
	public int igra;
	public boolean refa;
	public int vrednost;
	public int prate;
	public int prekid;
	public String judgement = "";
	public byte[] picture = new byte[0];
	
	public String describeGame() {
		String result = GameVariant.values()[igra].toString();
		if(refa)
			result += " na refi";
		return result;
	}
}
