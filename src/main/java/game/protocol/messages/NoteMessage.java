/*
 * Pairs a nick with note text; both start as empty strings.
 */
package game.protocol.messages;

public class NoteMessage extends Message
{ public String nick;
    public String notes;
    public NoteMessage() {nick=""; notes=""; }
}
