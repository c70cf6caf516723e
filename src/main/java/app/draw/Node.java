package app.draw;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A box in its parent's coordinates, which run -0.5..0.5 on both axes. Draws itself, then its
 * children inside its own box.
 */
public abstract class Node {
	/** Pixels per unit of the root box, set by the painting panel before each draw. */
	public static float scaleX = 1f;
	public static float scaleY = 1f;

	/** The table colour used by setImage("background"). */
	private static final Color FELT = new Color(0, 110, 60);

	public String name;
	public List<Node> children = new ArrayList<Node>();

	protected float centerX = 0f;
	protected float centerY = 0f;
	protected float width = 1f;
	protected float height = 1f;
	/** Factors from scale(); kept apart so that Row and Column layouts keep them. */
	protected float scaleWidth = 1f;
	protected float scaleHeight = 1f;
	private String image;

	protected Node(String name) {
		this.name = name;
	}

	/** Centre and size in the parent's coordinates. */
	public void setBounds(float cx, float cy, float w, float h) {
		this.centerX = cx;
		this.centerY = cy;
		this.width = w;
		this.height = h;
	}

	public void add(Node node) {
		children.add(node);
	}

	public void remove(Node node) {
		children.remove(node);
	}

	public void clear() {
		children.clear();
	}

	/** The first descendant with this name, depth-first, or null. */
	public Node find(String name) {
		for (Node child : children) {
			if (name.equals(child.name)) {
				return child;
			}
			Node found = child.find(name);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Only "background" is known: the box is filled with the table colour. */
	public void setImage(String image) {
		this.image = image;
	}

	/** Multiplies the width and height. */
	public void scale(float sx, float sy) {
		scaleWidth *= sx;
		scaleHeight *= sy;
	}

	public void draw(Graphics2D g) {
		AffineTransform saved = g.getTransform();
		g.translate(centerX, centerY);
		g.scale(width * scaleWidth, height * scaleHeight);
		paint(g);
		for (Node child : children) {
			child.draw(g);
		}
		g.setTransform(saved);
	}

	/** Draws this node in its own box, -0.5..0.5 on both axes. */
	protected void paint(Graphics2D g) {
		if ("background".equals(image)) {
			g.setColor(FELT);
			g.fill(new Rectangle2D.Float(-0.5f, -0.5f, 1f, 1f));
		}
	}

	/** This node's box in device pixels under the current transform. */
	protected static Rectangle2D pixelBox(Graphics2D g) {
		AffineTransform t = g.getTransform();
		Point2D a = t.transform(new Point2D.Float(-0.5f, -0.5f), null);
		Point2D b = t.transform(new Point2D.Float(0.5f, 0.5f), null);
		Rectangle2D box = new Rectangle2D.Double(a.getX(), a.getY(), 0, 0);
		box.add(b);
		return box;
	}

	/**
	 * Puts the children in equal cells along x or y, spacing being a fraction of a cell between
	 * neighbours (negative overlaps). Cells are at most maxCell long; shorter ones are centred.
	 */
	protected void layOut(boolean alongX, float spacing, float maxCell) {
		int n = children.size();
		if (n == 0) {
			return;
		}
		float cell = Math.min(maxCell, 1f / (n + (n - 1) * spacing));
		float start = -(n + (n - 1) * spacing) * cell / 2f;
		for (int i = 0; i < n; i++) {
			float pos = start + cell * 0.5f + i * cell * (1f + spacing);
			if (alongX) {
				children.get(i).setBounds(pos, 0f, cell, 1f);
			} else {
				children.get(i).setBounds(0f, pos, 1f, cell);
			}
		}
	}
}
