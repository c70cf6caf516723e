/*
 * Three game flags for pausing, invisibility and privacy, all false by default.
 */
package game.protocol.messages;

import app.protocol.Command;

public class GameFlags extends Command
{ public boolean pausing;
    public boolean invisible;
    public boolean privateGame;
}
