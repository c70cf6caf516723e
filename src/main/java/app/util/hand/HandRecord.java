package app.util.hand;

import java.io.DataInputStream;
import java.io.IOException;

import app.model2.Card;

/**
 * One recorded hand as read from its picture bytes.
 */
public class HandRecord {
	/** What the stamp of a player says after the hand. */
	public enum Announce {
		NONE, FELL, FELL_F, PASSED, PASSED_F
	}

	/** Stamp texts indexed by Announce ordinal. */
	public static String[] announceTexts = { "", "Pao", "Pala", "Prošao", "Prošla" };

	public PlayerRecord[] playerRecords = new PlayerRecord[3];
	public Card[] talon = new Card[2];
	public boolean[] talonMarks = new boolean[2];
	/** [card][row], null where no card was played. */
	public Card[][] playedCards = new Card[10][5];

	/**
	 * Reads a picture; false (and nothing else read) when it belongs to another game.
	 */
	public boolean read(DataInputStream in, int gameID) throws IOException {
		if (in.readInt() != gameID) {
			return false;
		}
		for (int i = 0; i < 3; i++) {
			PlayerRecord player = new PlayerRecord();
			player.status = in.readByte();
			player.tricks = in.readByte();
			player.announce = Announce.values()[in.readByte()];
			player.prescoreLeft = in.readInt();
			player.prescoreMiddle = in.readInt();
			player.prescoreRight = in.readInt();
			player.scoreLeft = in.readInt();
			player.scoreMiddle = in.readInt();
			player.scoreRight = in.readInt();
			for (int j = 0; j < 10; j++) {
				player.cards[j] = readCard(in);
				player.cardMarks[j] = in.readBoolean();
			}
			playerRecords[i] = player;
		}
		for (int j = 0; j < 2; j++) {
			talon[j] = readCard(in);
			talonMarks[j] = in.readBoolean();
		}
		for (int c = 0; c < 10; c++) {
			for (int r = 0; r < 5; r++) {
				playedCards[c][r] = readCard(in);
			}
		}
		return true;
	}

	/** A card code byte; 0 is no card. */
	private static Card readCard(DataInputStream in) throws IOException {
		int code = in.readUnsignedByte();
		return code == 0 ? null : Card.fromCode(code);
	}
}
