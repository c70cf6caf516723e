/*
 * Wraps one User object, null until set, as a Command.
 */
package game.protocol.messages;

import app.model2.User;
import app.protocol.Command;

public class MemberInfo extends Command
{
    public User member;
}
