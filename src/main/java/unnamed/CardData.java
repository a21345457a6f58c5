/*
 * Splits a 19-byte array at fixed offsets: bytes 0 to 7 are the PIN, 8 to 15 the key, and bytes
 * 16, 17 and 18 the three counters.
 */
package unnamed;

/**
 * The 19-byte safe data of the key card: 8 PIN bytes, 8 key bytes, then the error count, the
 * state and the use count.
 */
public final class CardData {
	public byte[] pin = new byte[8];
	public byte[] key = new byte[8];
	public int errorCount = 0;
	public int state = 0;
	public int useCount = 0;

	public CardData(byte[] data) {
		if (data.length != 19)
			throw new IllegalArgumentException("card data must be 19 bytes");
		System.arraycopy(data, 0, pin, 0, pin.length);
		System.arraycopy(data, 8, key, 0, key.length);
		// Masked with 0xFF so each counter reads from 0 to 255; e.g. byte -1 gives 255.
		errorCount = data[16] & 0xFF;
		state = data[17] & 0xFF;
		useCount = data[18] & 0xFF;
	}
}
