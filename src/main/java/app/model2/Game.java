/*
 * Holds one three-player game, with the per-seat arrays indexed in parallel. Equality and hashing
 * use only gameID. formatId and parseId convert between the numeric id and a text form starting
 * with P, and the hand methods derive progress from bule and handsCount.
 */
package app.model2;

import app.util.CommonUtils;
import app.util.NumberParser;
import java.sql.Timestamp;

public class Game {

	public int gameID;
	public int handsCount;
	public String[] players = new String[3];
	public int[] points = new int[3];
	public String[] scores = new String[3];
	public int[] breakPoints = new int[3];
	public int judgeStatus;
	public String judge;
	public String[] spectators;
	public Timestamp startTime;
	public Timestamp endTime;
	public int bule;
	public int refe;
	public String firstOut = "";
	public String abortSuggester = "";
	public boolean abortedByJudge;
	public int state;
	public char tournamentType;
	public boolean noDiscard;
	public String judgedHands = "";
	
	public transient boolean selected;
	
	@Override public boolean equals(Object obj) {
		if (obj instanceof Game) {
			Game x = (Game)obj;
			return gameID == x.gameID;
		}
		else
			return false;
	}
	@Override public int hashCode() {
		return Integer.hashCode(gameID);
	}
	
	public static String formatId(int gameID) {
		// Prefixes "P" to the result of CommonUtils.padDecimal with width 6.
		return "P" + CommonUtils.padDecimal(gameID, 6);
	}
	public static int parseId(String gameID) {
		// Null, empty or text not starting with P yields 0; otherwise the rest is parsed with 0
		// passed as the fallback.
		if (gameID == null || gameID.length() == 0 || gameID.charAt(0) != 'P')
			return 0;
		return NumberParser.parse(gameID.substring(1), 0);
	}
	public String toString() {
		return formatId(gameID);
	}
	
	public int handsThreshold() {
		// Integer division, e.g. bule 30 gives a threshold of 7.
		return bule / 4;
	}
	public int completedHands() {
		// When state is not 1 the hand counted in handsCount is treated as unfinished, e.g.
		// handsCount 5 gives 4.
		return state == 1 ? handsCount : handsCount - 1;
	}
	public boolean isFinished() {
		return handsCount >= handsThreshold();
	}
}
