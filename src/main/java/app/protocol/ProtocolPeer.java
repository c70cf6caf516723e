package app.protocol;

/**
 * Base of the network ends that carry commands.
 */
public abstract class ProtocolPeer {
}
