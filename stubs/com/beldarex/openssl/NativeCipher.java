// Stands in for the native OpenSSL binding (AES_set_decrypt_key, AES_cbc_encrypt), handed on to
// javax.crypto AES/CBC/NoPadding: whole 16-byte blocks only, tail bytes untouched, the iv array
// updated in place so CBC chains across calls, input and output may be the same array.
package com.beldarex.openssl;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class NativeCipher {
	/** Returns null unless bits is 128, 192 or 256 and the key holds that many bits. */
	public static AESKey AES_set_decrypt_key(byte[] userKey, int bits) {
		if (userKey == null || (bits != 128 && bits != 192 && bits != 256) || userKey.length * 8 != bits) {
			return null;
		}
		return new AESKey(userKey);
	}

	/**
	 * enc 0 decrypts, any other value encrypts. Returns the number of bytes processed (length
	 * rounded down to 16), or -1 on bad arguments or a cipher failure.
	 */
	public static int AES_cbc_encrypt(byte[] in, int inOffset, int length, byte[] out, int outOffset,
			AESKey key, byte[] iv, int enc) {
		if (in == null || out == null || key == null || iv == null || iv.length != 16 || length < 0) {
			return -1;
		}
		// OpenSSL's AES_cbc_encrypt also handles a partial final block, but this stub skips it. In
		// OpenSSL a key from AES_set_decrypt_key cannot encrypt, but here it encrypts normally.
		int whole = length - length % 16;
		if (whole == 0) {
			return 0;
		}
		try {
			byte[] input = new byte[whole];
			System.arraycopy(in, inOffset, input, 0, whole);
			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
			cipher.init(enc == 0 ? Cipher.DECRYPT_MODE : Cipher.ENCRYPT_MODE,
					new SecretKeySpec(key.key, "AES"), new IvParameterSpec(iv));
			byte[] output = cipher.doFinal(input);
			System.arraycopy(output, 0, out, outOffset, whole);
			// the next call chains from the last ciphertext block
			System.arraycopy(enc == 0 ? input : output, whole - 16, iv, 0, 16);
			return whole;
		} catch (Exception e) {
			return -1;
		}
	}
}
