/*
 * A request message holding a yes/no answer that starts out false.
 */
package game.protocol.messages;

public class AnswerMessage extends RequestMessage
{ public boolean answer;
    public AnswerMessage() {answer=false;}
}
