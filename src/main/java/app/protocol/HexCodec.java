/*
 * A Gson adapter that writes byte arrays as hex strings of uppercase digits, two per byte, and
 * parses them back. Parse failures surface as JsonParseException.
 */
package app.protocol;

import com.google.gson.TypeAdapter;

import java.io.IOException;

/**
 * Hex string codec for byte arrays.
 */
class HexCodec extends TypeAdapter<byte[]> {
	private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

	@Override
	public void write(com.google.gson.stream.JsonWriter writer, byte[] value) throws IOException {
		writer.value(toHex(value));
	}

	@Override
	public byte[] read(com.google.gson.stream.JsonReader reader) throws IOException {
		try {
			return fromHex(reader.nextString());
		} catch (IllegalArgumentException ex) {
			throw new com.google.gson.JsonParseException("Invalid hex data", ex);
		}
	}

	private static String toHex(byte[] bytes) {
		char[] chars = new char[2 * bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			// The & 0xF is needed because >> sign-extends, so a byte of -1 (0xFF) gives "FF"
			// rather than a negative index.
			chars[2 * i] = HEX_DIGITS[(bytes[i] >> 4) & 0xF];
			chars[2 * i + 1] = HEX_DIGITS[bytes[i] & 0xF];
		}
		return new String(chars);
	}

	private static byte[] fromHex(String hex) {
		// An empty string yields an empty array, and "0a" yields one byte of value 10.
		if ((hex.length() % 2) != 0) throw new IllegalArgumentException("Odd hex string length");
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			// Character.digit accepts either case. An odd length or a non-hex character raises
			// IllegalArgumentException, which read rethrows as JsonParseException with the cause kept.
			int high = Character.digit(hex.charAt(2 * i), 16);
			int low = Character.digit(hex.charAt(2 * i + 1), 16);
			if (high < 0 || low < 0) throw new IllegalArgumentException("Invalid hex digit");
			// For "A5", high is 10 and low is 5, so the byte is 0xA5, stored as -91.
			bytes[i] = (byte) ((high << 4) | low);
		}
		return bytes;
	}
}
