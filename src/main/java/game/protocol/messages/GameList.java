/*
 * Carries an array of games, which starts as an empty array rather than null.
 */
package game.protocol.messages;

import app.model2.Game;
import app.protocol.Command;

public class GameList extends Command
{ public Game value[];
    public GameList() {value = new Game[0];}
}
