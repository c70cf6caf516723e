/*
 * Holds two nicknames in a GameBase message; both start as empty strings.
 */
package game.protocol.messages;

public class NickChange extends GameBase
{ public String nick1;
    public String nick2;
    public NickChange()
    { nick1 = ""; nick2 = ""; }
}
