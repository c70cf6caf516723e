/*
 * A field-less Command subclass whose class identity is its whole content.
 */
package game.protocol.messages;

import app.protocol.Command;

public class EmptyBase extends Command
{}
