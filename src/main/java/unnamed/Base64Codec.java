/*
 * Static wrappers over Base64. encode turns the encoded bytes into a String using the platform
 * default charset.
 */
package unnamed;

/**
 * String forms of Base64 for the key card id and the rights object's keys.
 */
public final class Base64Codec {
	public static String encode(byte[] data) {
		return new String(Base64.encode(data));
	}

	public static byte[] decode(String text) {
		return Base64.decode(text);
	}
}
