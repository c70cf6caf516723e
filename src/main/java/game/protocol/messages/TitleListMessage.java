/*
 * Pairs a title string with a list of round results, which starts as an empty list.
 */
package game.protocol.messages;

import app.model2.RoundResult;
import app.protocol.Command;
import java.util.ArrayList;

public class TitleListMessage extends Command
{ public String title;
    public ArrayList<RoundResult> list;
    public TitleListMessage() {list=new ArrayList<RoundResult>();} }
