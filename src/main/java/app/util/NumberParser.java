package app.util;

public class NumberParser {
	/**
	 * The trimmed text as an int, or defaultValue when it is null or not a number.
	 */
	public static int parse(String text, int defaultValue) {
		try {
			return Integer.parseInt(text.trim());
		} catch (RuntimeException e) {
			return defaultValue;
		}
	}
}
