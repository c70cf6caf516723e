/*
 * Describes a deal step: suit, player, next player, drop-to-table flag and response ID.
 */
package game.protocol.messages;

public class DealHand extends Message {
    public int suit;
    public int player;
    public int nextPlayer;
    public boolean dropToTable;
    public int responseID;
}
