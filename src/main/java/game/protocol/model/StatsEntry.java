package game.protocol.model;

/**
 * One row of a list the server sends; the client reads no field of it.
 */
public class StatsEntry {
}
