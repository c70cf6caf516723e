/*
 * Carries a ping time value as a long.
 */
package game.protocol.messages;

import app.protocol.Command;

public class PingMessage extends Command
{ public long pingTime;
}
