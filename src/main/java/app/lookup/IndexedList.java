package app.lookup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * A list guarded by a reentrant read-write lock. Readers take the read lock and mutators the write
 * lock themselves; beginRead/endRead and beginBatch/endBatch hold a lock across several calls.
 */
public class IndexedList<T> {
	private final List<T> items = new ArrayList<T>();
	private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

	public void beginRead() {
		lock.readLock().lock();
	}

	public void endRead() {
		lock.readLock().unlock();
	}

	public void beginBatch() {
		lock.writeLock().lock();
	}

	public void endBatch() {
		lock.writeLock().unlock();
	}

	public int size() {
		beginRead();
		try {
			return items.size();
		} finally {
			endRead();
		}
	}

	public T get(int i) {
		beginRead();
		try {
			return items.get(i);
		} finally {
			endRead();
		}
	}

	/**
	 * Index of the first element equal to o, or -1 when absent.
	 */
	public int indexOf(Object o) {
		beginRead();
		try {
			return items.indexOf(o);
		} finally {
			endRead();
		}
	}

	public void add(T v) {
		beginBatch();
		try {
			items.add(v);
		} finally {
			endBatch();
		}
	}

	public void insert(int i, T v) {
		beginBatch();
		try {
			items.add(i, v);
		} finally {
			endBatch();
		}
	}

	public void replace(int i, T v) {
		beginBatch();
		try {
			items.set(i, v);
		} finally {
			endBatch();
		}
	}

	public void remove(int i) {
		beginBatch();
		try {
			items.remove(i);
		} finally {
			endBatch();
		}
	}

	public void clear() {
		beginBatch();
		try {
			items.clear();
		} finally {
			endBatch();
		}
	}
}
