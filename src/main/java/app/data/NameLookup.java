package app.data;

import app.lookup.IndexedList;
import app.lookup.Lookup;
import app.model2.User;

/**
 * The members list, looked up by nick.
 */
public class NameLookup extends IndexedList<User> implements Lookup<User> {

	/**
	 * Index of the member with that nick, or -1.
	 */
	public int indexOf(String nick) {
		beginRead();
		try {
			for (int i = 0; i < size(); i++) {
				if (get(i).nick.equals(nick))
					return i;
			}
			return -1;
		} finally {
			endRead();
		}
	}

	public User userAt(int i) {
		return get(i);
	}

	public String keyFor(User user) {
		return user.nick;
	}

	/**
	 * The member with the nick given as key, or null.
	 */
	public User resolve(Object nick) {
		beginRead();
		try {
			int i = indexOf((String)nick);
			return i >= 0 ? get(i) : null;
		} finally {
			endRead();
		}
	}
}
