package app.data;

import app.lookup.Lookup;
import app.model2.Game;

/**
 * Makes a bare Game carrying the Integer key as its gameID.
 */
public class GameStore implements Lookup<Game> {

	public Game resolve(Object key) {
		Game game = new Game();
		game.gameID = (Integer)key;
		return game;
	}
}
