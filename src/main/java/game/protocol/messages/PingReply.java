/*
 * Returns a ping time value in a long field.
 */
package game.protocol.messages;

import app.protocol.Command;

public class PingReply extends Command
{ public long pingTime; }
