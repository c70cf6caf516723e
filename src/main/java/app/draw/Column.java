package app.draw;

import java.awt.Graphics2D;

/**
 * Lays its children top to bottom in equal cells, overriding their bounds.
 */
public class Column extends Node {
	private float spacing;

	/** spacing is a fraction of a cell between neighbours; negative overlaps. */
	public Column(String name, float spacing) {
		super(name);
		this.spacing = spacing;
	}

	public void setSpacing(float spacing) {
		this.spacing = spacing;
	}

	@Override
	public void draw(Graphics2D g) {
		layOut(false, spacing);
		super.draw(g);
	}
}
