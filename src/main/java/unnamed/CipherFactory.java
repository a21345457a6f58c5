/*
 * Static factories for the AES and stream cipher objects; each one catches any exception its
 * constructor throws and returns null instead.
 */
package unnamed;

/**
 * 创建对应的加密或解密算法
 *
 */
public final class CipherFactory {

	/**
	 * 获取解码算法
	 * @param key 用户key
	 * @param iv 数据块初始向量
	 */
	public static BlockCipher newAesCbcDecryptor(byte[] key, byte[] iv) {
		
		AesNativeDecryptor cipher = null;
		// A failure here, such as an initial vector that is not 16 bytes, yields null, so callers
		// must check the result before use.
		try {
			cipher = new AesNativeDecryptor(key, iv);
		} catch (Exception e) {
		}
		return cipher;
	}
	
	public static CardReader newAesKeyCipher(byte[] key) {
		
		AesKeyCipher cipher = null;
		try {
			cipher = new AesKeyCipher(key);
		} catch (Exception e) {
		}
		return cipher;
	}
	
	public static CardReader newAesCbcEncryptor(byte[] key) {
		
		AesCbcEncryptor cipher = null;
		try {
			cipher = new AesCbcEncryptor(key);
		} catch (Exception e) {
		}
		return cipher;
	}
	
	
	public static CardTransmitter newStreamCipher(byte[] key) {
		
		StreamCipherImpl cipher = null;
		try {
			cipher = new StreamCipherImpl(key);
		} catch (Exception e) {
		}
		return cipher;
	}
}
