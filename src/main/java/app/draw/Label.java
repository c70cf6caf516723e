package app.draw;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/**
 * One line of text, drawn with a font in pixels so that it stays readable under the non-uniform
 * scale of the tree. The text is never taller than one line of the board, a sixteenth of its
 * height, so that labels in neighbouring rows do not run into each other.
 */
public class Label extends Node {
	private static final float LINES = 16f;

	public String text;
	public Color color;
	/** Text height as a fraction of the box height; 1 fills it, up to one line of the board. */
	public float fontSize = 1f;
	/**
	 * Where the text sits against the box centre: -1 starts there (left-aligned), 0 is centred on
	 * it, 1 ends there (right-aligned); values past 1 leave a gap of (align - 1) / 2 text widths.
	 */
	public float align = 0f;

	public Label(String name, String text, Color color) {
		super(name);
		this.text = text;
		this.color = color;
	}

	@Override
	protected void paint(Graphics2D g) {
		super.paint(g);
		Rectangle2D box = pixelBox(g);
		AffineTransform saved = g.getTransform();
		Font savedFont = g.getFont();
		g.setTransform(new AffineTransform());
		g.setFont(savedFont.deriveFont(Font.PLAIN, (float) Math.min(box.getHeight() * fontSize, Node.scaleY / LINES)));
		FontMetrics fm = g.getFontMetrics();
		int textWidth = fm.stringWidth(text);
		double x = box.getCenterX() - (align + 1) / 2.0 * textWidth;
		double y = box.getCenterY() + (fm.getAscent() - fm.getDescent()) / 2.0;
		g.setColor(color);
		g.drawString(text, (float) x, (float) y);
		g.setFont(savedFont);
		g.setTransform(saved);
	}
}
