/*
 * Carries an array of users, which starts as an empty array.
 */
package game.protocol.messages;

import app.model2.User;
import app.protocol.Command;

public class MembersList extends Command {
    public User[] members;
    public MembersList() {members = new User[0];}
}
