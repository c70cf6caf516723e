package app.draw;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import app.client.ClientState;
import app.model2.Card;

/**
 * One card of the active skin stretched into its box; a marked card is outlined in red. A null
 * card draws nothing.
 */
public class CardNode extends Node {
	public Card card;
	public boolean marked;

	public CardNode(String name, Card card, boolean marked) {
		super(name);
		this.card = card;
		this.marked = marked;
	}

	@Override
	protected void paint(Graphics2D g) {
		super.paint(g);
		if (card == null) {
			return;
		}
		Image image = ClientState.getActiveSkin().gameCard(card);
		AffineTransform fit = AffineTransform.getTranslateInstance(-0.5, -0.5);
		fit.scale(1.0 / image.getWidth(null), 1.0 / image.getHeight(null));
		g.drawImage(image, fit, null);
		if (marked) {
			Rectangle2D box = pixelBox(g);
			AffineTransform saved = g.getTransform();
			g.setTransform(new AffineTransform());
			g.setColor(Color.RED);
			g.drawRect((int) box.getX(), (int) box.getY(), (int) box.getWidth() - 1, (int) box.getHeight() - 1);
			g.setTransform(saved);
		}
	}
}
