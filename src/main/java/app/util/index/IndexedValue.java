package app.util.index;

/**
 * One entry of a KeyedList.
 */
public class IndexedValue {
	public int index;
	public String value;

	public IndexedValue(int index, String value) {
		this.index = index;
		this.value = value;
	}
}
