/*
 * Pairs a game action with an on/off flag, which the constructor sets to true.
 */
package game.protocol.messages;

import app.model2.GameAction;

public class ActionEnabled extends Message
{ public GameAction action;
    public boolean enabled;
    public ActionEnabled(){enabled=true;}
}
