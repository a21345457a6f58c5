/*
 * Static helpers for encrypted content. One reads the 16 bytes at the start of a data region, and
 * the stream constructor uses them as the AES IV. The other unwraps a content key with the RSA
 * private key held by a key card.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.NoSuchPaddingException;

public final class CryptoUtil {
	/**
	 * Returns the 16 bytes only on a full read. A short read or an IOException gives null. If read
	 * throws, the stream is not closed.
	 */
	static byte[] readHeaderBytes(OddaBox oddaBox) {
		try {
			InputStream dcfInputStream = new DcfInputStream(
					oddaBox.path, oddaBox.dataStart, oddaBox.dataEnd);
			byte[] buffer = new byte[16];
			if (dcfInputStream.read(buffer) == 16) {
				dcfInputStream.close();
				return buffer;
			}
			dcfInputStream.close();
		} catch (IOException e) {
		}
		return null;
	}

	public static byte[] decryptWithKey(byte[] data, KeyCard keyCard,
			ProtocolVersion protocolVersion) {
		// The key card picks a private key for the protocol version. Without one, the result is
		// null.
		byte[] privateKeyData = keyCard.getPrivateKey(protocolVersion);
		if (privateKeyData == null) {
			return null;
		}

		// The key bytes are turned into a PEM string with the platform default charset. A null key
		// pair, or any of the four listed crypto exceptions (which are printed), gives null
		// instead of a key.
		String pem = new String(privateKeyData);
		KeyPair keyPair = KeyPairLoader.load(pem);
		if (keyPair != null) {
			try {
				RsaDecryptor decryptor = new RsaDecryptor(keyPair
						.getPrivate());
				return decryptor.decrypt(data);
			} catch (InvalidKeyException e) {
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (NoSuchProviderException e) {
				e.printStackTrace();
			} catch (NoSuchPaddingException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
