/*
 * A Command subclass with no fields; its type alone carries the meaning.
 */
package game.protocol.messages;

import app.protocol.Command;

public class EmptyAck extends Command
{}
