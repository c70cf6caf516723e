package app.games;

import app.lookup.IndexedList;
import app.util.AppInfo;
import app.util.log.Logger;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Nicks read from "<data directory>/<name>.txt", one a line, trimmed; blank lines are skipped and
 * an absent file gives none.
 */
public class Registry extends IndexedList<String> {

	public Registry(String name) {
		File file = new File(AppInfo.getDataDirectory(), name + ".txt");
		if (!file.exists())
			return;
		try {
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				String nick = line.trim();
				if (nick.length() > 0)
					add(nick);
			}
		} catch (IOException e) {
			Logger.logException("Registry " + name, e);
		}
	}
}
