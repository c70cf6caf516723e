package app.util.model;

/**
 * Told when a model it listens to changes.
 */
public interface ModelListener {
	void modelChanged(ChangeEvent evt);
}
