/*
 * Represents a playing card as suit and rank integers, each used directly as an index into fixed
 * character tables to build file-name, display and printable text. Equality and hashing depend
 * only on suit and rank. toCode packs both into one int and fromCode unpacks it, so each value
 * must fit in four bits.
 */
package app.model2;

import java.awt.Color;

public class Card {

	/**
	 * Not consulted by equals or hashCode, so cards with different ids but the same suit and rank
	 * compare equal.
	 */
	public ByteId id = new ByteId((byte)0);

	public int suit = 0;
	public int rank = 0;
	
	public Card() {}
	public Card(int suit, int rank) {
		this.suit = suit;
		this.rank = rank;
	}
	
	/**
	 * Suit character comes first, e.g. SuitHerc (4) with RankA (13) gives "ha".
	 */
	public String toFileName() {
		return "" + suitFileChar(suit) + rankFileChar(rank);
	}
	
	public String toDisplayString() {
		return rankDisplay(rank) + suitReadable(suit);
	}
	
	public String toPrintableString() {
		return rankPrintable(rank) + suitPrintable(suit);
	}
	
	@Override public boolean equals(Object obj) {
		if (obj instanceof Card) {
			Card card = (Card)obj;
			return card.rank == rank && card.suit == suit;
		}
		else 
			return false;
	}

	/**
	 * Pakuje boju i vrednost karte u jedan broj (boja u gornjim bitovima).
	 */
	public int toCode() {
		// Example: suit 3 and rank 10 give 3*16+10 = 58, and fromCode(58) restores 3 and 10; a
		// rank of 16 or more would spill into the suit bits.
		return (suit << 4) + rank;
	}

	public static Card fromCode(int code) {
		return new Card((code >> 4) & 0x0F, code & 0x0F);
	}
	
	public static final int Rank2 = 1; 
	public static final int Rank3 = 2; 
	public static final int Rank4 = 3; 
	public static final int Rank5 = 4; 
	public static final int Rank6 = 5; 
	public static final int Rank7 = 6; 
	public static final int Rank8 = 7; 
	public static final int Rank9 = 8;
	public static final int RankX = 9;
	public static final int RankJ = 10;
	public static final int RankQ = 11;
	public static final int RankK = 12;
	public static final int RankA = 13;
	/**
	 * Counts include the unused index 0, so real ranks run 1 to 13; any rank outside 0 to 13 makes
	 * the table lookups throw StringIndexOutOfBoundsException.
	 */
	public static final int RankCount = 14;
	private static String rankFileNameChars = "_23456789tjqka";
	private static String rankPrintableChars = "_23456789XJQKA";

	public static final int SuitPik = 1;
	public static final int SuitKaro = 2;
	public static final int SuitTref = 3;
	public static final int SuitHerc = 4;
	/**
	 * As with ranks, index 0 is a placeholder '_' and real suits run 1 to 4.
	 */
	public static final int SuitCount = 5;
	private static String suitFileNameChars = "_pkth";
	private static String suitPrintableChars= "_pkth";
	private static String suitReadableChars = "_\u2660\u2666\u2663\u2665";
	
	public static char rankFileChar(int rank) {
		return rankFileNameChars.charAt(rank);
	}
	public static String rankPrintable(int rank) {
		return "" + rankPrintableChars.charAt(rank);
	}
	public static String rankDisplay(int rank) {
		// desetka se prikazuje kao "10" umesto "X"
		return (rank != RankX) ? rankPrintable(rank) : "10";
	}
	
	public static char suitFileChar(int suit) {
		return suitFileNameChars.charAt(suit);
	}
	public static String suitPrintable(int suit) {
		return "" + suitPrintableChars.charAt(suit);
	}
	public static String suitReadable(int suit) {
		return "" + suitReadableChars.charAt(suit);
	}
	/**
	 * Uses only the argument, not this card's own suit; SuitKaro and SuitHerc give red, every
	 * other value black.
	 */
	public Color suitColor(int suit) {
		return (suit == SuitKaro || suit == SuitHerc) ? Color.RED : Color.BLACK;
	}
	
	/**
	 * Agrees with equals because toCode depends only on suit and rank.
	 */
	@Override public int hashCode() {
		return Integer.hashCode(toCode());
	}
}
