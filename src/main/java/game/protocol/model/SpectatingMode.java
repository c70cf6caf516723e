/*
 * Two constants, NORMAL and HIDDEN, with no fields or methods.
 */
package game.protocol.model;

public enum SpectatingMode {
	  NORMAL
	, HIDDEN
}
