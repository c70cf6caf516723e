/*
 * An abstract message base adding a request ID, which the constructor sets to zero.
 */
package game.protocol.messages;

public abstract class RequestMessage extends Message
{ public int requestID;
    public RequestMessage() {requestID=0;}
}
