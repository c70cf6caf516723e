/*
 * A response carrying one integer value alongside the inherited response ID.
 */
package game.protocol.messages;

public class ValueMessage extends ResponseBase
{ public int value;
}
