package app.games;

import app.client.ClientState;
import app.model2.HandSummary;

/**
 * Names of the players who follow the leader of a hand.
 */
class FollowerNames {
	/**
	 * The players after the leader, (lider + 1) % 3 and (lider + 2) % 3, expanded, or "" where
	 * that player does not follow (bit i of prate set means player i follows). No leader gives two
	 * "".
	 */
	static String[] of(HandSummary hand) {
		String[] names = { "", "" };
		if (hand.lider < 0 || hand.lider > 2) {
			return names;
		}
		for (int k = 0; k < 2; k++) {
			int player = (hand.lider + 1 + k) % 3;
			if ((hand.prate & (1 << player)) != 0) {
				names[k] = ClientState.expandTokens(hand.players[player]);
			}
		}
		return names;
	}
}
