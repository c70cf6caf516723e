/*
 * Carries one invisibility flag, explicitly initialised to false in the constructor.
 */
package game.protocol.messages;

import app.protocol.Command;

public class InvisibleFlag extends Command
{ public boolean invisible;
    public InvisibleFlag(){invisible=false;}
}
