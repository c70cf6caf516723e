/*
 * An abstract message base that adds one integer response ID.
 */
package game.protocol.messages;

public abstract class ResponseBase extends Message
{ public int responseID; }
