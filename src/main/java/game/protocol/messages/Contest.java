/*
 * Holds a titled list of team scores. The title defaults to "Takmicenje" and the list starts
 * empty.
 */
package game.protocol.messages;

import app.model2.TeamScore;
import app.protocol.Command;
import java.util.ArrayList;

public class Contest extends Command
{public String title;
    public ArrayList<TeamScore> list;
    public Contest() {list=new ArrayList<TeamScore>(); title="Takmicenje";}
}
