package app.draw;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import app.client.ClientState;
import app.model2.Card;

/**
 * One card of the active skin at the lobby card's size, upright and centred in its box whatever
 * the box's shape; a marked card is outlined in red. A null card draws nothing.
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
		Image image = ClientState.getActiveSkin().lobbyCard(card);
		int w = image.getWidth(null);
		int h = image.getHeight(null);
		Rectangle2D box = pixelBox(g);
		int x = (int) Math.round(box.getCenterX() - w / 2.0);
		int y = (int) Math.round(box.getCenterY() - h / 2.0);
		AffineTransform saved = g.getTransform();
		g.setTransform(new AffineTransform());
		g.drawImage(image, x, y, null);
		if (marked) {
			g.setColor(Color.RED);
			g.drawRect(x, y, w - 1, h - 1);
		}
		g.setTransform(saved);
	}
}
