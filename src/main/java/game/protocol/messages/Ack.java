/*
 * Has no fields of its own; the Command subclass type itself is the message.
 */
package game.protocol.messages;

import app.protocol.Command;

public class Ack extends Command {}
