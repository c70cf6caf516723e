/*
 * Carries a list of games, created empty so callers can add straight away.
 */
package game.protocol.messages;

import app.model2.Game;
import app.protocol.Command;
import java.util.ArrayList;

public class GamesList extends Command {
    public ArrayList<Game> games;
    public GamesList() { games = new ArrayList<Game>(); }
}
