package app.draw;

import java.awt.Graphics2D;

/**
 * Lays its children left to right in equal cells, overriding their bounds.
 */
public class Row extends Node {
	private float spacing;
	protected boolean alongX = true;

	/** spacing is a fraction of a cell between neighbours; negative overlaps. */
	public Row(String name, float spacing) {
		super(name);
		this.spacing = spacing;
	}

	public void setSpacing(float spacing) {
		this.spacing = spacing;
	}

	@Override
	public void draw(Graphics2D g) {
		layOut(alongX, spacing);
		super.draw(g);
	}
}
