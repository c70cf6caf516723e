package app.util.hand;

/**
 * Player statuses in a recorded hand.
 */
public class Status {
	public static String[] labels = { "", "Igra", "Dolazi", "Ne dolazi", "Zove" };
}
