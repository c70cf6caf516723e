/*
 * References a game and a shown hand by ID, together with a frame type.
 */
package game.protocol.messages;

public class FrameGameRef extends GameBase
{public int frameType;
  public int gameID;
  public int showHandID;
}
