package app.util.model;

import app.model2.Card;

import java.util.ArrayList;
import java.util.List;

/**
 * Cards with a selected and an available flag each. Listeners get ChangeEvent.SELECTABILITY when
 * setSelectable changes the flag and ChangeEvent.CONTENT for every other change.
 */
public class CardModel implements SelectableSource {

	private List<Card> cards = new ArrayList<Card>();
	private List<Boolean> selected = new ArrayList<Boolean>();
	private List<Boolean> available = new ArrayList<Boolean>();
	private boolean selectable = false;
	private List<ModelListener> listeners = new ArrayList<ModelListener>();

	/**
	 * Replaces the cards; each starts unselected and available.
	 */
	public void setCards(List<Card> newCards) {
		cards = new ArrayList<Card>(newCards);
		selected = new ArrayList<Boolean>();
		available = new ArrayList<Boolean>();
		for (int i = 0; i < cards.size(); i++) {
			selected.add(false);
			available.add(true);
		}
		fire(ChangeEvent.CONTENT);
	}

	public void setSelectable(boolean selectable) {
		if (this.selectable != selectable) {
			this.selectable = selectable;
			fire(ChangeEvent.SELECTABILITY);
		}
	}

	public void setAvailable(int index, boolean value) {
		available.set(index, value);
		fire(ChangeEvent.CONTENT);
	}

	public Card get(int index) {
		return cards.get(index);
	}

	public boolean isSelectable() {
		return selectable;
	}

	public void addListener(ModelListener listener) {
		listeners.add(listener);
	}

	public void removeListener(ModelListener listener) {
		listeners.remove(listener);
	}

	public int size() {
		return cards.size();
	}

	public Card getCard(int index) {
		return cards.get(index);
	}

	public boolean isSelected(int index) {
		return selected.get(index);
	}

	public boolean isAvailable(int index) {
		return available.get(index);
	}

	public void select(int index) {
		selected.set(index, true);
		fire(ChangeEvent.CONTENT);
	}

	public void deselect(int index) {
		selected.set(index, false);
		fire(ChangeEvent.CONTENT);
	}

	/**
	 * Example: cards A B C D, move(0, 2) gives B C A D.
	 */
	public void move(int from, int to) {
		Card card = cards.remove(from);
		boolean s = selected.remove(from);
		boolean a = available.remove(from);
		cards.add(to, card);
		selected.add(to, s);
		available.add(to, a);
		fire(ChangeEvent.CONTENT);
	}

	/**
	 * Copies the lists and the cards in them; the copy has no listeners.
	 */
	public CardModel snapshot() {
		CardModel copy = new CardModel();
		for (Card c : cards) {
			Card card = new Card(c.suit, c.rank);
			card.id = c.id;
			copy.cards.add(card);
		}
		copy.selected.addAll(selected);
		copy.available.addAll(available);
		copy.selectable = selectable;
		return copy;
	}

	private void fire(int type) {
		ChangeEvent evt = new ChangeEvent(type);
		for (ModelListener listener : listeners) {
			listener.modelChanged(evt);
		}
	}
}
