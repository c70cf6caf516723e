/*
 * A GameBase message carrying a single integer ID and nothing else.
 */
package game.protocol.messages;

public class IdRecord extends GameBase
{ public int id;
}
