package app.data;

import app.lookup.IndexedList;
import app.lookup.Lookup;
import app.model2.Game;

/**
 * Known games, looked up by gameID.
 */
public class GameCache extends IndexedList<Game> implements Lookup<Game> {

	/**
	 * The game whose gameID is the Integer key, or null.
	 */
	public Game resolve(Object gameID) {
		int id = (Integer)gameID;
		beginRead();
		try {
			for (int i = 0; i < size(); i++) {
				Game g = get(i);
				if (g.gameID == id)
					return g;
			}
			return null;
		} finally {
			endRead();
		}
	}
}
