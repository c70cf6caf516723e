/*
 * Converts commands to a JSON envelope carrying a version and back, using one shared Gson
 * instance. encode looks up the command's wire name in CommandRegistry and wraps the serialized
 * fields under a data key. decode reads the envelope strictly in the same key order, rejects any
 * version other than AppInfo's, and reads data as the registered class. copy and duplicate reuse
 * the serializer for a JSON round trip.
 */
package app.protocol;

import app.util.AppInfo;
import com.google.gson.GsonBuilder;
import com.google.gson.Gson;
import com.google.gson.Strictness;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;

/**
 * Base class for protocol commands.
 */
public class Command {
	/**
	 * Equals 4 * 1024 * 1024. Every check uses >=, so the longest accepted string is 4194303. Here
	 * it counts chars, while Connection applies it to UTF-8 bytes.
	 */
	public static final int MAX_LENGTH = 4194304;

	public Command() {

	}

	//True for copies made by duplicate()
	public boolean copied = false;

	/**
	 * The copy only holds what Gson writes. That includes the public copied flag, so copying a
	 * duplicate keeps copied true.
	 */
	public Command copy() {
		return parseData(serializeData(this), this.getClass());
	}

	public Command duplicate() {
		Command cp = copy();
		cp.copied = true;
		return cp;
	}

//region protocol serialization 

	//universal serializer
	private static final Gson SERIALIZER = createSerializer();

	//command wrapper constants
	private static final String COMMAND_KEY = "command";
	private static final String VERSION_KEY = "version";
	private static final String DATA_KEY = "data";

	private static Gson createSerializer() {
		GsonBuilder cfg = new GsonBuilder();
		cfg.setDateFormat("dd.MM.yyyy HH:mm:ss");
		// nullSafe writes a null array as JSON null and reads it back as null, so HexCodec only
		// ever sees non-null values.
		cfg.registerTypeAdapter(byte[].class, new HexCodec().nullSafe());
		return cfg.create();
	}

	private static String serializeData(Command cmd) {
		return SERIALIZER.toJson(cmd);
	}

	private static Command parseData(String str, Class<? extends Command> cls) throws com.google.gson.JsonParseException {
		return SERIALIZER.fromJson(str, cls);
	}

	public static String encode(Command cmd) throws Exception {
		String cmdName = CommandRegistry.findName(cmd.getClass());
		if (cmdName == null) throw new Exception("Unregistered command class [" + cmd.getClass().getName() + "]");
		// The envelope is built by hand so the keys always come in the order command, version,
		// data, which is the only order decode accepts.
		String encoded = "{"
				+ SERIALIZER.toJson(COMMAND_KEY) + ":" + SERIALIZER.toJson(cmdName) + ","
				+ SERIALIZER.toJson(VERSION_KEY) + ":" + SERIALIZER.toJson(AppInfo.getVersionString()) + ","
				+ SERIALIZER.toJson(DATA_KEY) + ":" + serializeData(cmd)
				+ "}";
		if (encoded.length() >= MAX_LENGTH) throw new Exception("Command string too long!");
		return encoded;
	}

	public static Command decode(String str) throws Exception {
		if (str.length() >= MAX_LENGTH) throw new Exception("Command string too long!");
		try (JsonReader rd = new JsonReader(new StringReader(str))) {
			// Strict mode rejects lenient JSON such as unquoted names or single-quoted strings
			// before any field is read.
			rd.setStrictness(Strictness.STRICT);
			rd.beginObject();
			expectField(rd, COMMAND_KEY);
			String cmdName = rd.nextString();
			expectField(rd, VERSION_KEY);
			String cmdVersion = rd.nextString();
			if (!cmdVersion.equals(AppInfo.getVersionString())) throw new Exception("Invalid command version [" + cmdVersion + "], expected [" + AppInfo.getVersionString() + "]");
			Class<? extends Command> cls = CommandRegistry.findClass(cmdName);
			if (cls == null) throw new Exception("Unknown command [" + cmdName + "]");
			expectField(rd, DATA_KEY);
			// Reads the data object from the same reader using the class adapter, so the reader
			// stays positioned for the closing brace.
			Command cmd = SERIALIZER.getAdapter(cls).read(rd);
			rd.endObject();
			// Catches trailing input after the envelope, for example a second object appended to
			// the string.
			if (rd.peek() != JsonToken.END_DOCUMENT) throw new Exception("Unexpected data after command");
			return cmd;
		}
	}

	private static void expectField(JsonReader rd, String name) throws Exception {
		String rs = rd.nextName();
		if (!rs.equals(name)) {
			throw new Exception("Expected field [" + name + "], found [" + rs + "]");
		}
	}

	/**
	 * Keeps strings of up to 256 chars as they are. A 300-char string becomes its first 128 chars,
	 * then " ... ", then its last 128 chars, for 261 in all.
	 */
	public static String truncateForLog(String str) {
		String lstr = str;
		if (str.length() > 256) {
			lstr = str.substring(0, 128) + " ... " + str.substring(str.length() - 128);
		}
		return lstr;
	}

//endregion
}
