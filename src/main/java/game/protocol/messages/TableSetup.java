/*
 * Table setup: player names in a two-slot array, a tournament type, and int settings named bule
 * and refe. It also holds an old game ID and two payment-choice flags.
 */
package game.protocol.messages;

import app.protocol.Command;

public class TableSetup extends Command
{
    public String [] players;
    public char tournamentType;
    public int bule;
    public int refe;
    public int oldGameID;
    public boolean choosePayment; 
    public boolean onlyChoosePayment;
    
    public TableSetup()
    {players=new String[2];}
}
