/*
 * Asks about a game identified by a single integer game ID.
 */
package game.protocol.messages;

import app.protocol.Command;

public class GameIdRequest extends Command
{ public int gameID;
}
