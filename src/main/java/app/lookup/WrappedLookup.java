package app.lookup;

/**
 * Resolves through lookup first, then through source when lookup gives null.
 */
public class WrappedLookup<T> implements Lookup<T> {
	private final Lookup<T> lookup;
	private final Lookup<T> source;

	public WrappedLookup(Lookup<T> lookup, Lookup<T> source) {
		this.lookup = lookup;
		this.source = source;
	}

	public T resolve(Object key) {
		T value = lookup.resolve(key);
		if (value == null)
			value = source.resolve(key);
		return value;
	}
}
