/*
 * A response carrying one ByteId value alongside the inherited response ID.
 */
package game.protocol.messages;

import app.model2.ByteId;

public class ValueResponse extends ResponseBase
{ public ByteId value;
}
