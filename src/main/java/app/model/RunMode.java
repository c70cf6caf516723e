package app.model;

/**
 * Whether the card components are shown in the lobby or at the game table.
 */
public enum RunMode
{
  LOBBY,
  GAME
}
