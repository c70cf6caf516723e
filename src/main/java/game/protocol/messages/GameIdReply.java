/*
 * Returns a single game ID in a Command of its own type.
 */
package game.protocol.messages;

import app.protocol.Command;

public class GameIdReply extends Command
{ public int gameID;
}
