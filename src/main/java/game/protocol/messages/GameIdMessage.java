/*
 * Wraps one integer game ID in its own Command type.
 */
package game.protocol.messages;

import app.protocol.Command;

public class GameIdMessage extends Command {
    public int gameID;
}
