/*
 * A GameBase message carrying a league ID, which starts at zero.
 */
package game.protocol.messages;

public class LeagueIdMessage extends GameBase
{ public int leagueID;
    public LeagueIdMessage() {leagueID=0;}
}
