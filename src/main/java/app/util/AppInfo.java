/*
 * Holds the application's identity, version, server address and data folder, read once at class
 * initialisation from two optional classpath property files with built-in defaults. Static fields
 * initialise top to bottom, so each cache field is nulled before the fields that call its loader,
 * and the data folder is built only after the name parts it uses. Also provides helpers that wrap
 * a game id in an angle-bracket tag with an optional trailing "K" flag, decode it back, and mask
 * words in chat-like text.
 */
package app.util;

import app.model2.Game;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AppInfo {
	/* Local settings */
	private static Properties localProperties = null;
	/**
	 * The explicit null on the cache field above runs before this call, so the file is loaded
	 * here. If the null were moved below these lines, it would wipe the loaded cache and force a
	 * second load on the next read.
	 */
	private static String nameSuffix = readLocalSetting("name_suffix", "");
	private static String serverUrl = readLocalSetting("server_url", "https://www.cardclub.example");
	private static String serverHost = readLocalSetting("server_host", "www.cardclub.example");
	/**
	 * A missing key hands NumberParser an empty string, with 21200 passed as the fallback value.
	 */
	private static int serverPort = NumberParser.parse(readLocalSetting("server_port", ""), 21200);
	
	/* Application settings */
	private static Properties appProperties = null;
	private static String name = readAppSetting("name", "App"); 
	private static String publisher = readAppSetting("publisher", "Dev");
	private static String displayName = readAppSetting("display_name", "App");
	private static int majorVersion = NumberParser.parse(readAppSetting("major_version", "0"), 0);
	private static int minorVersion = NumberParser.parse(readAppSetting("minor_version", "0"), 0);
	/**
	 * Kept as raw text rather than a number, so it can hold non-digits; it appears verbatim in
	 * both version strings.
	 */
	private static String microVersion = readAppSetting("micro_version", "0");
	private static int revision = NumberParser.parse(readAppSetting("revision", "0"), 0);
	/**
	 * Must stay below the publisher, displayName and nameSuffix initialisers, because
	 * resolveDataDirectory reads them; earlier they would still be null and the path would contain
	 * "null".
	 */
	private static String dataDirectory = resolveDataDirectory();
	private static String logPrefix = "[Klub]";

	public static int maxBatchSize = 200;
	public static int maxRetries = 3;

	
	/**
	 * Loads the file lazily on the first call, trying config/client/local.properties before
	 * config/local.properties. The result is cached even when no file exists or loading fails
	 * partway, so later calls never retry and simply fall back to defaultValue for any absent key.
	 */
	public static String readLocalSetting(String key, String defaultValue) {
		if (localProperties == null) {
			Properties properties = new Properties();
			InputStream is = AppInfo.class.getClassLoader().getResourceAsStream("config/client/local.properties");
			if (is == null)
				is = AppInfo.class.getClassLoader().getResourceAsStream("config/local.properties");
			if (is != null) {
				try (InputStream ins = is) {
					properties.load(ins);
				} catch (IOException e) { }
			}
			localProperties = properties;
		}
		String result = localProperties.getProperty(key);
		if (result != null)
			return result;
		return defaultValue;		
	}
	
	/**
	 * Same lazy, cache-once lookup as readLocalSetting, but over app.properties with its own
	 * separate cache.
	 */
	private static String readAppSetting(String key, String defaultValue) {
		if (appProperties == null) {
			Properties properties = new Properties();
			InputStream is = AppInfo.class.getClassLoader().getResourceAsStream("config/client/app.properties");
			if (is == null)
				is = AppInfo.class.getClassLoader().getResourceAsStream("config/app.properties");
			if (is != null) {
				try (InputStream ins = is) {
					properties.load(ins);
				} catch (IOException e) { }
			}
			appProperties = properties;
		}
		String result = appProperties.getProperty(key);
		if (result != null)
			return result;
		return defaultValue;		
	}
	
	public static String getFullName() {
		return name + nameSuffix;
	}

	public static String getDisplayNameWithSuffix() {
		return displayName + nameSuffix;
	}
	
	public static String getNameSuffix() {
		return nameSuffix;
	}
	
	public static String getFullTitle() {
		// With the defaults this yields "Dev App"; a suffix is appended directly, with no space.
		return publisher + " " + displayName + nameSuffix;
	}
	
	public static String getServerUrl() {
		return serverUrl;
	}

	public static String getServerHost() {
		return serverHost;
	}

	public static int getServerPort() {
		return serverPort;
	}

	public static int getMajorVersion() {
		return majorVersion;
	}

	public static int getMinorVersion() {
		return minorVersion;
	}

	public static String getMicroVersion() {
		return microVersion;
	}

	public static int getRevision() {
		return revision;
	}
	
	public static String getVersionString() {
		return majorVersion + "." + minorVersion + "." + microVersion;
	}
	
	public static String getFullVersionString() {
		// Example: major 1, minor 2, micro "3b" and revision 7 give "1.2.3b.7".
		return getVersionString() + "." + revision;
	}
	
	public static String getDataDirectory() {
		return dataDirectory;
	}
	
	/**
	 * Picks a base folder by OS name: LOCALAPPDATA on Windows, home plus Library/Application
	 * Support on macOS, and the home folder elsewhere. It then appends
	 * publisher/displayName+suffix. Example with defaults on Linux and home /home/u:
	 * "/home/u/Dev/App", with no trailing slash.
	 */
	private static String resolveDataDirectory() {
		String root = System.getProperty("user.home");
		String os = System.getProperty("os.name").toLowerCase();
		if (os.contains("win")) {
			// Backslashes become forward slashes so the "/" joins below produce a consistent
			// separator.
			root = System.getenv("LOCALAPPDATA").replaceAll("\\\\", "/");
		} else if (os.contains("mac")) {
			root = root + "/Library/Application Support/";
		}
		if (!root.endsWith("/"))
			root += "/";
		root = root + publisher;
		root += "/";
		root = root + displayName;
		root += nameSuffix;
		return root;
	}
	
	public static String getLogPrefix() {
		return logPrefix;
	}
	
	public static String encodeTag(int gameId) {
		return encodeTagWithFlag(gameId, false);
	}
	
	/**
	 * The "K" goes after the closing bracket, which is the form stripFlag expects to remove.
	 */
	public static String encodeTagWithFlag(int gameId, boolean personal) {
		String result = "<" + Game.formatId(gameId) + ">";
		if (personal)
			result += "K";
		return result;
	}
	
	/**
	 * Returns 0 for null, empty, text not starting with "<", or no ">". Otherwise it parses only
	 * what lies between the first "<" and the first ">", so a trailing "K" is ignored: "<x>K"
	 * parses "x".
	 */
	public static int decodeTag(String nameTag) {
		if (nameTag == null || nameTag.length() == 0)
			return 0;
		if (!nameTag.startsWith("<"))
			return 0;
		int pos = nameTag.indexOf('>');
		if (pos < 0)
			return 0;
		return Game.parseId(nameTag.substring(1, pos));
	}
	
	public static String stripFlag(String nameWithFlag) {
		// Only a "K" right after ">" counts as the flag, so "<x>K" becomes "<x>" while a name
		// merely ending in "K" is kept.
		if (nameWithFlag.endsWith(">K"))
			return nameWithFlag.substring(0, nameWithFlag.length() - 1);
		return nameWithFlag;
	}
	
	/* Replaces every whole word containing one of the given words with "piiip"; returns null if nothing was replaced */
	public static String maskWords(String text, String[] words) {
		boolean changed = false;
		for (String word : words) {
			if (word.length() > 0) {
				// Matching is case-sensitive, and empty words are skipped above, since indexOf("")
				// would match at every position.
				int pos = text.indexOf(word);
				while (pos >= 0) {
					changed = true;
					int end = pos + word.length();
					// Widens the hit to the surrounding run of ASCII letters in both directions;
					// digits, spaces and non-ASCII letters stop it. Example: "so abadx!" with word
					// "bad" finds index 4, widens to 3..8, and becomes "so piiip!".
					while (pos > 0) {
						char c = text.charAt(pos - 1);
						if (c < 'a' || c > 'z')
							if (c < 'A' || c > 'Z')
								break;
						pos = pos - 1;
					}
					while (end < text.length()) {
						char c = text.charAt(end);
						if (c < 'a' || c > 'z')
							if (c < 'A' || c > 'Z')
								break;
						end = end + 1;
					}
					text = text.substring(0, pos) + "piiip" + text.substring(end);
					// Searching resumes after the inserted mask, so a word that occurs inside
					// "piiip" cannot match the replacement itself.
					pos = text.indexOf(word, pos + "piiip".length());
				}
			}
		}
		return changed ? text : null;
	}
}
