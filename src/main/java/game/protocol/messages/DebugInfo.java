/*
 * Carries one debug text string, which starts empty rather than null.
 */
package game.protocol.messages;

import app.protocol.Command;

public class DebugInfo extends Command
{ public String debugInfo;
    public DebugInfo() {debugInfo="";}
}
