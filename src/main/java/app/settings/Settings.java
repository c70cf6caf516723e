package app.settings;

import app.util.AppInfo;
import app.util.NumberParser;
import app.util.log.Logger;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

/**
 * Settings from "<data directory>/<name>.properties"; none for a null name or an absent file.
 */
public class Settings extends Properties {
	private static final long serialVersionUID = 1L;

	public Settings(String name) {
		if (name == null)
			return;
		File file = new File(AppInfo.getDataDirectory(), name + ".properties");
		if (!file.exists())
			return;
		try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			load(reader);
		} catch (IOException e) {
			Logger.logException("Settings " + name, e);
		}
	}

	/**
	 * True only for the text "true" (any case); def when the key is absent.
	 */
	public boolean getBoolean(String key, boolean def) {
		String value = getProperty(key);
		if (value == null)
			return def;
		return Boolean.parseBoolean(value.trim());
	}

	public int getInt(String key, int def) {
		return NumberParser.parse(getProperty(key), def);
	}
}
