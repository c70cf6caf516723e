/*
 * Carries one message string, left null until assigned.
 */
package game.protocol.messages;

import app.protocol.Command;

public class MessageOnly extends Command
{
    public String message;
}
