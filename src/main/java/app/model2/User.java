/*
 * Describes a member's profile, roles and current session flags. Identity is the nick alone:
 * equals and hashCode ignore every other field. visibleName decides how a nick appears to a given
 * viewer, and sha256Hex produces a hex SHA-256 digest of a string with its length appended.
 */
package app.model2;

import game.protocol.model.SpectatingMode;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class User {

	public String nick = "";
	public UserStatus status;
	public boolean odobren;
	public SpectatingMode spectatingMode;
	public boolean invisible;
	public boolean pausing;
	public boolean privateGame;
	public boolean connected;
	public boolean female;
	public boolean hasRank;
	public int rank;
	public int gameID;
	public boolean isAdmin;
	public boolean isSuperAdmin;
	public boolean isJudge;
	public boolean isModerator;
	public boolean wantsToQuitGame;
	public boolean hasCreditsForGame;
	public boolean hasCreditsForDay;
	public boolean isDayCreditActive;
	public int teamTournamentIndex;
	public int individualTournamentIndex;
	public String aboutMe = "";
	public int banJavni;
	
	public boolean cannotCallJudge;
	public boolean blockPayment;
	
	public transient boolean selected;

	@Override public boolean equals(Object obj) {
		if (obj instanceof User) {
			User o = (User)obj;
			return this.nick.equals(o.nick);
		}
		else 
			return false;
	}
	@Override public int hashCode() {
		return nick.hashCode();
	}
	
	@Override public String toString() {
		// Unlike visibleName, ignores who is viewing and always replaces an unapproved nick.
		return odobren ? nick : "nov-\u010dlan";
	}
	
	/**
	 * Ime koje vidi dati korisnik: neodobreni clanovi se drugima prikazuju kao "nov-clan",
	 * a administratorima i moderatorima sa oznakom " (nov)".
	 */
	public static String visibleName(String nick, boolean odobren, User viewer) {
		String result = nick;
		// A null viewer, an approved member, or members viewing their own name all get the plain
		// nick back.
		if (!odobren && viewer != null && !nick.equals(viewer.nick)) {
			if (viewer.isAdmin || viewer.isModerator)
				result += " (nov)";
			else
				result = "nov-\u010dlan";
		}
		return result;
	}
	
	/**
	 * SHA-256 heks zapis teksta kome je dodata njegova duzina.
	 */
    public static String sha256Hex(String msg) {
    	// The length is appended before hashing, e.g. "abc" is hashed as "abc3", so the result
    	// differs from a plain SHA-256 of the input.
    	msg = msg + msg.length();
        byte[] msgBytes = msg.getBytes(StandardCharsets.UTF_8);
        byte[] hashBytes = null;
		try {
			MessageDigest msgDigest = MessageDigest.getInstance("SHA-256");
	        hashBytes = msgDigest.digest(msgBytes);
		} 
		catch (NoSuchAlgorithmException e) {
			// SHA-256 must be provided by every Java platform, so this branch is not expected to
			// run.
			return null;
		}
        final StringBuilder hexString = new StringBuilder();
        for (int i = 0; i < hashBytes.length; i++) {
            String hex = Integer.toHexString(0xff & hashBytes[i]);
            // Pads single-digit bytes to two hex characters, so the 32-byte digest always yields
            // 64 characters.
            if(hex.length() == 1) hexString.append('0');
            hexString.append(hex);
        }
        return hexString.toString();
    }
    /**
     * Name of this member as seen by u, using this member's own nick and approval flag.
     */
    public String nameFor(User u) {
		return visibleName(nick, odobren, u);
	}
}
