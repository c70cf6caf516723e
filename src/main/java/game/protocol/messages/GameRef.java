/*
 * Wraps a single Game reference, null until assigned, in a Command.
 */
package game.protocol.messages;

import app.model2.Game;
import app.protocol.Command;

public class GameRef extends Command
{ public Game game;
}
