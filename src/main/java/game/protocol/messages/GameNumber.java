/*
 * Carries a game number in an int field named game.
 */
package game.protocol.messages;

import app.protocol.Command;

public class GameNumber extends Command {
    public int game;
}
