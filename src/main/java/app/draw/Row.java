package app.draw;

import java.awt.Graphics2D;

import app.model.Skin;

/**
 * Lays its children left to right in equal cells, overriding their bounds. A row holding only
 * cards keeps its cells at the lobby card's width, so the cards stand together in its middle.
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
		float maxCell = 1f;
		if (alongX && children.stream().allMatch(child -> child instanceof CardNode)) {
			maxCell = (float) (Skin.LOBBY_WIDTH / (g.getTransform().getScaleX() * width * scaleWidth));
		}
		layOut(alongX, spacing, maxCell);
		super.draw(g);
	}
}
