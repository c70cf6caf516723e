/*
 * Asks to spectate a game, given by ID, in a given spectating mode.
 */
package game.protocol.messages;

import game.protocol.model.SpectatingMode;
import app.protocol.Command;

    public class SpectateRequest extends Command {
     public int gameID;
     public SpectatingMode spectatingMode;
    }
