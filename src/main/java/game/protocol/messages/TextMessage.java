/*
 * Holds one text message, empty by default or set through the second constructor.
 */
package game.protocol.messages;

import app.protocol.Command;

public class TextMessage extends Command
{ public String message;
    public TextMessage() {message="";}
    public TextMessage(String message) {this.message=message;}
}
