package app.data;

import app.lookup.Lookup;
import app.model2.User;

/**
 * Makes a bare User carrying the key as its nick.
 */
public class PlayerSource implements Lookup<User> {

	public User resolve(Object key) {
		User user = new User();
		user.nick = (String)key;
		return user;
	}
}
