/*
 * Offers options of a choice type under a response ID; options start as an empty array.
 */
package game.protocol.messages;

import app.model2.ChoiceType;

public class OptionsMessage extends Message
{ public ChoiceType choiceType;
    public int responseID;
    public String [] options;
    public OptionsMessage() {options = new String[0];}
}
