package app.lookup;

/**
 * Finds the value for a key, or null when there is none.
 */
public interface Lookup<T> {
	T resolve(Object key);
}
