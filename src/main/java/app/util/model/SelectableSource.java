package app.util.model;

import app.model2.Card;

/**
 * An ordered set of cards that can be selected, as a card row shows it.
 */
public interface SelectableSource {

	boolean isSelectable();

	void addListener(ModelListener listener);

	void removeListener(ModelListener listener);

	int size();

	Card getCard(int index);

	boolean isSelected(int index);

	boolean isAvailable(int index);

	void select(int index);

	void deselect(int index);

	/** Moves the card at from to position to, keeping its flags. */
	void move(int from, int to);

	/** A copy that later changes to this source do not affect, for painting. */
	SelectableSource snapshot();
}
