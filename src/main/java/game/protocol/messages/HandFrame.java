/*
 * Carries game info, a shown hand ID and a frame type. It also holds a list of hand summaries that
 * starts empty.
 */
package game.protocol.messages;

import app.model2.Game;
import app.model2.HandSummary;
import app.protocol.Command;
import java.util.ArrayList;

public class HandFrame extends Command
{ public Game gameInfo;
    public int showHandID;
    public int frameType;
    public ArrayList<HandSummary> handInfos;
    public HandFrame() {handInfos=new ArrayList<HandSummary>();}
}
