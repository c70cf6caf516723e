/*
 * Carries a single pay-per-game flag as a Command.
 */
package game.protocol.messages;

import app.protocol.Command;

public class PayPerGame extends Command
{ public boolean payPerGame; }
