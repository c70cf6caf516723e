/*
 * Describes a tournament by a type character and a title. It holds a list of entries that starts
 * empty.
 */
package game.protocol.messages;

import game.protocol.model.TournamentEntry;
import app.protocol.Command;
import java.util.ArrayList;

public class TournamentInfo extends Command
{ public char tournamentType;
    public String title;
    public ArrayList<TournamentEntry> list;
    public TournamentInfo(){list=new ArrayList<TournamentEntry>();}
}
