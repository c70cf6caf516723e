/*
 * A message for a player index, with a response ID and flags for activation, keeping on clear, and
 * sound.
 */
package game.protocol.messages;

public class PlayerMessage extends Message
{ public String message;
    public int player;
    public int responseID;
    public boolean activatePlayer;
    public boolean keepMessageOnClear;
    public boolean sound;
}
