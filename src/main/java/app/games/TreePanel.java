package app.games;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

import app.draw.Group;
import app.draw.Node;

/**
 * Paints all the nodes in a tree structure. Scales them to view size.
 */
public class TreePanel extends JPanel {
	/**
	 * Kept for the panel's lifetime. Callers clear it and add new children instead of replacing
	 * it.
	 */
	private Node rootNode;
	private static final long serialVersionUID = 1L;

	public TreePanel() {
		this.rootNode = new Group("root");
	}

	public Node getRoot() {
		return this.rootNode;
	}

	@Override
	public void paint(Graphics graphics) {
		Graphics2D g = (Graphics2D) graphics;

		// Removes any clip so the whole panel can be painted
		g.setClip(null);

		// Paints the background if the panel is opaque
		if (this.isOpaque()) {
			graphics.setColor(this.getBackground());
			graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
		}

		// Sets the rendering hints for the Graphics2D context
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
		g.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

		// Sets rendering scale and starts painting
		float scaleX = this.getWidth() * 0.999f;
		float scaleY = this.getHeight() * 0.999f;
		Node.scaleX = scaleX;
		Node.scaleY = scaleY;
		g.scale(scaleX, scaleY);

		// Moves the origin to the centre of the panel
		g.translate(0.5, 0.5);
		this.rootNode.draw(g);
	}
}
