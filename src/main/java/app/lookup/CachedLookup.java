package app.lookup;

import java.util.HashMap;
import java.util.Map;

/**
 * Resolves through lookup, then source, and keeps every value it resolved (in itself, by key), so
 * a later resolve of the same key is answered from the kept values. Each key in keys, when given,
 * is resolved up front.
 */
public class CachedLookup<T> extends IndexedList<T> implements Lookup<T> {
	private final Lookup<T> lookup;
	private final Lookup<T> source;
	private final Map<Object, T> kept = new HashMap<Object, T>();

	public CachedLookup(Lookup<T> lookup, Lookup<T> source, IndexedList<?> keys) {
		this.lookup = lookup;
		this.source = source;
		if (keys != null) {
			keys.beginRead();
			try {
				for (int i = 0; i < keys.size(); i++)
					resolve(keys.get(i));
			} finally {
				keys.endRead();
			}
		}
	}

	public T resolve(Object key) {
		beginBatch();
		try {
			T value = kept.get(key);
			if (value == null) {
				value = lookup.resolve(key);
				if (value == null)
					value = source.resolve(key);
				if (value != null) {
					kept.put(key, value);
					add(value);
				}
			}
			return value;
		} finally {
			endBatch();
		}
	}
}
