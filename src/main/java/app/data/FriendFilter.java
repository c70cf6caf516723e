package app.data;

import app.games.Registry;
import app.lookup.Lookup;
import app.model2.User;

/**
 * Resolves only the nicks found in the registry, each to a bare User with that nick.
 */
public class FriendFilter implements Lookup<User> {
	private final Registry registry;

	public FriendFilter(Registry registry) {
		this.registry = registry;
	}

	public User resolve(Object key) {
		if (registry.indexOf(key) == -1)
			return null;
		User user = new User();
		user.nick = (String)key;
		return user;
	}
}
