/*
 * Pairs a string value with an integer index in one message.
 */
package game.protocol.messages;

public class IndexValue extends Message
{ public String value;
  public int index;
}
