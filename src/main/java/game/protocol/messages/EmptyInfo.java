/*
 * A Command subclass with no members, sent purely as a type marker.
 */
package game.protocol.messages;

import app.protocol.Command;

public class EmptyInfo extends Command
{
}
