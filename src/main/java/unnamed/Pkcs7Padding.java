/*
 * A stateless check on the final block of a decrypted message.
 */
package unnamed;

/**
 * PKCS#7 padding of a decrypted last block.
 */
public final class Pkcs7Padding {
	/**
	 * Returns the pad length named by the last byte of a 16-byte block, 1 to 16. Any other value
	 * is not a padding and throws ApduException.
	 */
	public static int padLength(byte[] block) throws ApduException {
		if (block == null || block.length != 16)
			throw new ApduException("padding block must be 16 bytes");
		// & 0xFF makes the byte unsigned: 0x10 gives 16, and 0x80 gives 128, which is rejected,
		// rather than -128.
		int pad = block[15] & 0xFF;
		if (pad < 1 || pad > 16)
			throw new ApduException("illegal padding length " + pad);
		return pad;
	}
}
