/*
 * Holds three image numbers and an index; the array starts with length three.
 */
package game.protocol.messages;

public class ImagesMessage extends Message {
    public int[] images = new int[3];
    public int index;
}
