/*
 * Pairs a message string, starting empty, with an integer parameter.
 */
package game.protocol.messages;

public class TextParamMessage extends Message
{ public String message;
    public int param;
    public TextParamMessage() {message="";}
}
