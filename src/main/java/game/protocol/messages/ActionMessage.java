/*
 * Carries one game action together with an integer parameter for it.
 */
package game.protocol.messages;

import app.model2.GameAction;

public class ActionMessage extends Message
{ public GameAction action;
    public int param;
}
