/*
 * Game start data: game info, player names, an own index value and playing time. players starts as
 * an empty array.
 */
package game.protocol.messages;

import app.model2.Game;
import app.protocol.Command;

public class GameStart extends Command
{ public Game gameInfo;
    public String [] players;
    public int myIndex;
    public long playingTime;
    public GameStart() {players = new String[0];}
}
