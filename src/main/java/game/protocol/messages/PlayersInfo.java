/*
 * Pairs game info with a list of player names, which starts as an empty list.
 */
package game.protocol.messages;

import app.model2.Game;
import app.protocol.Command;
import java.util.ArrayList;

public class PlayersInfo extends Command
{ public Game gameInfo;
    public ArrayList<String> players;
    public PlayersInfo() {players=new ArrayList<String>();}
}
