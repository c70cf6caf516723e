package app.draw;

/**
 * Lays its children top to bottom in equal cells, overriding their bounds.
 */
public class Column extends Row {
	/** spacing is a fraction of a cell between neighbours; negative overlaps. */
	public Column(String name, float spacing) {
		super(name, spacing);
		alongX = false;
	}
}
