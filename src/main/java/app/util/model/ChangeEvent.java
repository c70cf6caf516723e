package app.util.model;

/**
 * What changed in a model: SELECTABILITY (0) or CONTENT (1, the cards, their flags or order).
 */
public class ChangeEvent {

	public static final int SELECTABILITY = 0;
	public static final int CONTENT = 1;

	private int type;

	public ChangeEvent(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
