/*
 * A request carrying text, starting empty, and a showCards flag.
 */
package game.protocol.messages;

public class TextRequest extends RequestMessage
{ public String message;
    public boolean showCards;
    public TextRequest() {message="";}
}
