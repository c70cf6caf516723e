/*
 * A Message subclass with no members of its own.
 */
package game.protocol.messages;

public class SimpleMessage extends Message
{
}
