/*
 * Builds one RSA decrypt cipher up front and reuses it. doFinal resets the cipher after each call,
 * but a Cipher must not be shared across threads.
 */
package unnamed;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

/**
 * RSA (PKCS#1 v1.5 padding) decryption of a wrapped content key with the card's private key.
 */
public final class RsaDecryptor {
	private Cipher cipher = null;

	public RsaDecryptor(PrivateKey key) throws InvalidKeyException, NoSuchAlgorithmException,
			NoSuchProviderException, NoSuchPaddingException {
		cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, key);
	}

	/**
	 * Returns null when the data is not a block this key wrapped.
	 */
	public final byte[] decrypt(byte[] data) {
		try {
			return cipher.doFinal(data);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
