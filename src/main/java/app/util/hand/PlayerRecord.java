package app.util.hand;

import app.model2.Card;

/**
 * One player's side of a recorded hand.
 */
public class PlayerRecord {
	/** Index into Status.labels. */
	public int status;
	public int tricks;
	public HandRecord.Announce announce = HandRecord.Announce.NONE;
	public int prescoreLeft;
	public int prescoreMiddle;
	public int prescoreRight;
	public int scoreLeft;
	public int scoreMiddle;
	public int scoreRight;
	public Card[] cards = new Card[10];
	public boolean[] cardMarks = new boolean[10];
}
