/*
 * Chat text tied to a player index, with a sayIt flag; text starts empty.
 */
package game.protocol.messages;

public class ChatText extends Message
{
    public String text;
    public int player;
    public boolean sayIt;
    public ChatText() {text="";}
}
