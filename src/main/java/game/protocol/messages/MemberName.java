/*
 * Carries a single member name string, null until assigned.
 */
package game.protocol.messages;

import app.protocol.Command;

public class MemberName extends Command
{ public String member; }
