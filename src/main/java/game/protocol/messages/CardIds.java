/*
 * Lists card IDs for one player index; the array starts empty, not null.
 */
package game.protocol.messages;

import app.model2.ByteId;

public class CardIds extends Message
{ public int player;
    public ByteId [] cardIDs;
    public CardIds() {cardIDs=new ByteId[0];}
}
