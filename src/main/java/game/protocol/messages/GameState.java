/*
 * Reports a hand phase as one of eight state codes, from INITIALIZEHAND (0) to CLEARHAND (7), plus
 * two generic integer parameters.
 */
package game.protocol.messages;

public class GameState extends Message
{ public static final int INITIALIZEHAND=0;
    public static final int DEALCARDS=1;
    public static final int STARTLICITATION=2;
    public static final int ENDLICITATION=3;
    public static final int HAND_UNDER_REFE=4;
    public static final int PREFINALIZEHAND=5;
    public static final int FINALIZEHAND=6;
    public static final int CLEARHAND=7;
    /**
     * Nothing in this class restricts it to the constants above.
     */
    public int state;
    public int param1;
    public int param2;
}
