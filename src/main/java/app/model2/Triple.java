/*
 * Plain holder of three int values with no behavior.
 */
package app.model2;

public class Triple {
	public int value0;
	public int value1;
	public int value2;
}
