/*
 * Carries nothing but a player index.
 */
package game.protocol.messages;

public class PlayerOnly extends Message {
    public int player;
}
