/*
 * Tournament setup with a two-slot player array, a type character, and bule and refe settings.
 */
package game.protocol.messages;

import app.protocol.Command;

public class TournamentSetup extends Command
{
    public String[] players;
    public char tournamentType;
    public int  bule;
    public int refe;
    public TournamentSetup()
    {players=new String[2];}
}
