/*
 * A response base with no added fields beyond the inherited response ID.
 */
package game.protocol.messages;

public class ResponseAck extends ResponseBase {
}
