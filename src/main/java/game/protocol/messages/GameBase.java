/*
 * An abstract Command with no members, shared as parent by several message types here.
 */
package game.protocol.messages;

import app.protocol.Command;

public abstract class GameBase extends Command
{
}
