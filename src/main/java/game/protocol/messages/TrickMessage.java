/*
 * One trick step: player, next player, and the played card both by ID and as a Card. It also
 * carries winner fields, a visibility flag, a forced flag and a response ID.
 */
package game.protocol.messages;

import app.model2.ByteId;
import app.model2.Card;

public class TrickMessage extends Message
{
    public int  player;
    public int  nextPlayer;
    public ByteId cardID;
    public Card card;
    public int  winner;
    public int trickWinner;
    public boolean tricksVisible;
    public int responseID;
    public boolean forced;
}
