/*
 * Reports a count together with the response ID it belongs to.
 */
package game.protocol.messages;

public class CountResponse extends Message
{ public int count;
    public int responseID;
}
