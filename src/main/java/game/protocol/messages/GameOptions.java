/*
 * Holds pausing, invisible and private game options, each false unless set.
 */
package game.protocol.messages;

import app.protocol.Command;

public class GameOptions extends Command
{
    public boolean pausing;
    public boolean invisible;
    public boolean privateGame;
}
