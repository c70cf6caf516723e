/*
 * Holds a reference to one User in a field named memberInfo.
 */
package game.protocol.messages;

import app.model2.User;
import app.protocol.Command;

public class MemberRef extends Command
{ public User memberInfo;
}
