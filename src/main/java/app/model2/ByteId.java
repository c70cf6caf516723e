/*
 * Wraps a single byte as a key: two instances are equal and hash alike exactly when their id bytes
 * match.
 */
package app.model2;

public class ByteId {
	
	public byte id = 0;
	
	public ByteId() {
		
	}
	public ByteId(byte id) {
		this.id = id;
	}
	
	@Override public boolean equals(Object obj) {
		if (obj instanceof ByteId) {
			ByteId other = (ByteId)obj;
			return id == other.id;
		}
		return false;
	}
	@Override public int hashCode() {
		return Byte.hashCode(id);
	}
}
