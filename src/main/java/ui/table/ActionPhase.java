/*
 * Defines three constants, PERFORM, INTERRUPT and CLEANUP, with no state or behavior.
 */
package ui.table;

public enum ActionPhase {
    PERFORM,
    INTERRUPT,
    CLEANUP
}
