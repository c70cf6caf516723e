/*
 * Carries a sender, text and sound name, all initialised to empty strings.
 */
package game.protocol.messages;

import app.protocol.Command;

public class ChatSound extends Command
{ public String sender;
    public String text;
    public String sound;
    public ChatSound() {sender=""; text=""; sound="";}
}
