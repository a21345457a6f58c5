package unnamed;

import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.modes.CBCModeCipher;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * cbc加密算法
 *
 */
public final class AesCbcEncryptor implements CardReader {

	//CBC 算法
    private CBCModeCipher cipher = null;
    
    public AesCbcEncryptor(byte[] key) {
    	cipher = CBCBlockCipher.newInstance(AESEngine.newInstance());
    	cipher.init(true, new KeyParameter(key));
    }
    
    /**
     * 以128算法的加密块大小16字节作为长度
     */
	@Override
	public int getLength() {
		
		// Block size in bytes.
		return 16;
	}

	@Override
	public int read(byte[] in, int length, byte[] out) {
		
		// The bounds check only rejects a length larger than either array.
		if (in == null || out == null) {
            throw new NullPointerException();
        } else if (length > in.length
                || length > out.length) {
            throw new IndexOutOfBoundsException();
        }
        
        // length is the byte count; both arrays are processed from index
        // 0. With length 40, two blocks (32 bytes) are handled and the last 8 bytes stay untouched.
        int count = 0;
        // must be a mulitifold of block-size
        count = length / getLength();
        int outlen = 0;
        for (int i = 0; i < count; i++) {
            outlen += cipher.processBlock(in, i * getLength(),
            		out, i * getLength());
        }
        return outlen;
	}

}
