package app.protocol;

import app.util.log.Logger;

import java.lang.reflect.Constructor;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps command names to classes.
 */
public class CommandRegistry {
	//tables for command name <> class translation
	private static Map<String, Class<? extends Command>> byName = new HashMap<>();
	private static Map<Class<? extends Command>, String> byClass = new HashMap<>();

	//register command classes to names
	public static void register(String name, Class<? extends Command> cls) {
		try {
			//ensure class has no-arg constructor
			Constructor<? extends Command> ctor = cls.getConstructor();
			// getConstructor throws instead of returning null. A class without a public
			// no-argument constructor is therefore logged in the catch and left unregistered.
			if (ctor == null) throw new Exception("Missing command constructor for class [" + cls.getName() + "]");
		} catch (Exception ex) {
			Logger.logException("ERROR registering command class [" + cls.getName() + "]", ex);
			return;
		}

		//add command to tables
		byName.put(name, cls);
		byClass.put(cls, name);
	}

	//look up commands
	public static Class<? extends Command> findClass(String name) {
		return byName.get(name);
	}

	public static String findName(Class<? extends Command> cls) {
		return byClass.get(cls);
	}

	//get all commands
	public static Collection<Class<? extends Command>> getAllClasses() {
		return byName.values();
	}
}
