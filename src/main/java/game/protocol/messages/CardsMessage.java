/*
 * Carries cards for a player, with flags for talon, highlighting and table clearing. The cards
 * array starts null.
 */
package game.protocol.messages;

import app.model2.Card;

public class CardsMessage extends Message
{
    public Card [] cards;
    public int player;
    public boolean talon;
    public boolean highlight;
    public boolean clearTable;
}
