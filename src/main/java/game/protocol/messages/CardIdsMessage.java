/*
 * A response carrying an array of card IDs, which starts as an empty array.
 */
package game.protocol.messages;

import app.model2.ByteId;

public class CardIdsMessage extends ResponseBase
{ public ByteId [] value;
    public CardIdsMessage() {value=new ByteId[0];}
}
