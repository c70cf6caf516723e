/*
 * An abstract Command with no members; many game-table messages here extend it.
 */
package game.protocol.messages;

import app.protocol.Command;

public abstract class Message extends Command
{
}
