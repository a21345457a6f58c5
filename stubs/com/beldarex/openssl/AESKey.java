// Stands in for the native OpenSSL binding's AES key schedule: it keeps the raw key for NativeCipher.
package com.beldarex.openssl;

public final class AESKey {
	/**
	 * Unlike OpenSSL's AES_KEY, which holds the expanded round keys, this keeps only the raw key.
	 */
	final byte[] key;

	AESKey(byte[] key) {
		this.key = key.clone();
	}
}
