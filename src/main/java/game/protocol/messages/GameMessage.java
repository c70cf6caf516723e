/*
 * Wraps one Game object as a Command; the reference starts null.
 */
package game.protocol.messages;

import app.model2.Game;
import app.protocol.Command;

public class GameMessage extends Command {
    public Game game;
}
