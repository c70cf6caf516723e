/*
 * Holds a player's points and a score array of length three.
 */
package game.protocol.messages;

public class PlayerScore extends Message
{ public int player;
    public int points;
    public int [] score = new int[3];
}
