/*
 * Decrypts AES-CBC data through NativeCipher with a key and initial vector fixed at construction.
 * The constructor copies the 16-byte vector twice: into a working copy passed to every transform
 * call, and into a saved copy that reset writes back. A caller decrypting independent streams
 * therefore calls reset between them. transform decrypts a range and can strip the padding from
 * the result.
 */
package unnamed;

import com.beldarex.openssl.AESKey;
import com.beldarex.openssl.NativeCipher;

import java.security.InvalidParameterException;

import lombok.SneakyThrows;

/**
 * 基于NativeCipher的AES CBC解密
 *
 */
public final class AesNativeDecryptor implements BlockCipher {

    private AESKey key;
    private byte[] iv;
    /**
     * Saved copy of the constructor's vector; only reset reads it.
     */
    private byte[] ivs;
    
    /**
     * 构造解密器
     * @param userKey 用户密匙
     * @param iv 初始向量，以后都要用到
     */
    public AesNativeDecryptor(byte[] userKey, byte[] iv) {
    	this.key = null;
    	this.iv = new byte[16];
    	this.ivs = new byte[16];
        if (iv.length != 16) {
            throw new InvalidParameterException("initial vector length error");
        }
        System.arraycopy(iv, 0, this.iv, 0, iv.length);
        System.arraycopy(iv, 0, this.ivs, 0, iv.length);

        // The key size in bits is derived from the key bytes: a 16-byte key gives 128.
        this.key = NativeCipher.AES_set_decrypt_key(userKey,
        		userKey.length * 8);
        
        if (this.key == null || this.iv == null || this.ivs == null) {
            throw new InvalidParameterException("input parameter isn't correct");
        }
    }
    
    /**
	 * 解密处理
	 * @param in 解密前的加密数据集
	 * @param in_offset in的起始偏量
	 * @param length
	 * @param out 解密后的数据集
	 * @param out_offset out的起始偏量
	 * @param padding 是否去除填充字节
	 * @return 解密后的有效数据长度
	 */
    @Override
    @SneakyThrows
    public int transform(byte[] in, int in_offset, int length, byte[] out, int out_offset, boolean padding) {
    	if (in == null || out == null) {
            throw new NullPointerException();
        } else if (in_offset < 0 || out_offset < 0 || in_offset + length > in.length
                || out_offset + length > out.length) {
            throw new IndexOutOfBoundsException();
        }
        
        int len = NativeCipher.AES_cbc_encrypt(in, in_offset, length,
                out, out_offset,
                key, iv, 0);
        
        if (len >= 0) {
        	//去除填充字节
        	if(padding) {
        		byte[] lastBlock = new byte[16];
        		// The padding count is read from the last 16 decrypted bytes: with len 32 and
        		// out_offset 0 it copies out[16..31], and a padding length of 5 from Pkcs7Padding
        		// gives a result of 27.
        		System.arraycopy(out, len - 16 + out_offset, lastBlock, 0, 16);
        		len -= Pkcs7Padding.padLength(lastBlock);
        	}
        } else {
            // A negative native result becomes an exception carrying that code; @SneakyThrows lets
            // this checked exception pass without a throws clause.
            throw new Exception("decrypt error, error : " + Integer.toString(len));
        }
        return len;
    }
    
    /**
     * 恢复初始向量
     */
    @Override
    public void reset() {
    	System.arraycopy(ivs, 0, iv, 0, iv.length);
    }
}
