/*
 * Two constants, SINGLE and MULTIPLE, with no behaviour of their own.
 */
package app.model2;

public enum ChoiceType {
	  SINGLE
	, MULTIPLE
}
