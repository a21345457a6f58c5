/*
 * Decrypts media in chunks with AES-CBC. The constructor decrypts the encrypted media key with the
 * key card for the given protocol version and builds the cipher from that key and the IV.
 * decryptUpdate passes each chunk through, holding back any bytes the cipher does not return yet
 * and putting them in front of the next chunk; decryptFinal adds them, finishes the cipher and
 * resets it. Both return null rather than throwing when the cipher fails.
 */
package unnamed;

public final class MediaDecryptor 
{
	public BlockCipher decryptor = null;
	
	private byte[] pendingBuffer = null;
	/**
	 * Number of held-back bytes at the front of pendingBuffer; zero after decryptFinal.
	 */
	public int pendingLength = 0;
	
	
	public MediaDecryptor(final byte[] encMediaKey, final byte[] iv, final KeyCard keyCard, final ProtocolVersion version) throws DecryptionException
	{ 
		super();
		
		if(encMediaKey == null || iv == null || keyCard == null)
		{
			throw new NullPointerException();
		}
		
		byte[] key = CryptoUtil.decryptWithKey(encMediaKey, keyCard, version);
		if(key == null)
		{
			throw new DecryptionException("decrypted media key fail");
		}
		
		decryptor = CipherFactory.newAesCbcDecryptor(key, iv);
		if(decryptor == null)
		{
			throw new DecryptionException("set epub decryptor fail");
		}
		
		// Held-back bytes are copied here, so there can be at most 16 of them.
		pendingBuffer = new byte[16]; // maximum padding size
	}
		
	
	public final byte[] decryptUpdate(final byte[] inputBuffer, final int inputLength)
	{	
		byte[] outputBuffer = null;
		
		if(inputBuffer == null)
		{
			throw new NullPointerException();
		}
		
		// The offset is fixed at zero, so the first inputLength bytes of inputBuffer are used.
		final int inputOffset = 0;
		
		if (inputOffset < 0 || inputLength < 0 || inputLength + inputOffset > inputBuffer.length) 
		{
			throw new IndexOutOfBoundsException();
		}
		
		try
		{
			byte[] cipher;
			// Example: 5 pending bytes and a 100-byte chunk make a 105-byte array for the cipher.
			if(pendingLength > 0)
			{
				cipher = new byte[pendingLength + inputLength];
				System.arraycopy(pendingBuffer, 0, cipher, 0, pendingLength);
				System.arraycopy(inputBuffer, inputOffset, cipher, pendingLength, inputLength);
				pendingLength = 0;
			}
			else
			{
				cipher = new byte[inputLength];
				System.arraycopy(inputBuffer, inputOffset, cipher, 0, inputLength);
			}
			
			// transform writes its output into the same array; if it returns 96 of 105, the last 9
			// bytes are kept in pendingBuffer for the next call.
			int len = decryptor.transform(cipher, 0, cipher.length, cipher, 0, false);
			if(len < cipher.length)
			{
				pendingLength = cipher.length - len;
				System.arraycopy(cipher, len, pendingBuffer, 0, pendingLength);
				outputBuffer = new byte[len];
				System.arraycopy(cipher, 0, outputBuffer, 0, len);
			}
			else
			{
				outputBuffer = cipher;
			}
		}
		catch(Exception ex)
		{
			// On any exception null is returned, and bytes already merged from pendingBuffer are
			// not restored.
			ex.printStackTrace(); 
			outputBuffer = null;
		}
		
		return outputBuffer;
	}
	
	
	public final byte[] decryptFinal(final byte[] inputBuffer, final int inputLength)
	{
		byte[] outputBuffer = null;
		
		if(inputBuffer == null)
		{
			throw new NullPointerException();
		}
		
		final int inputOffset = 0;
		
		if (inputOffset < 0 || inputLength < 0 || inputLength + inputOffset > inputBuffer.length) 
		{
			throw new IndexOutOfBoundsException();
		}
		
		byte[] cipher = null;
		if(pendingLength > 0)
		{
			cipher = new byte[pendingLength + inputLength];
			System.arraycopy(pendingBuffer, 0, cipher, 0, pendingLength);
			System.arraycopy(inputBuffer, inputOffset, cipher, pendingLength, inputLength);
			pendingLength = 0;
		}
		else
		{
			cipher = new byte[inputLength];
			System.arraycopy(inputBuffer, inputOffset, cipher, 0, inputLength);
		}
		
		try
		{
			// The true argument marks the last pass, so the returned length may differ from the
			// input length.
			int len = decryptor.transform(cipher, 0, cipher.length, cipher, 0, true);
			
			outputBuffer = new byte[len];
			System.arraycopy(cipher, 0, outputBuffer, 0, len);
			
			// After reset, with no pending bytes, the instance can start a new series of
			// decryptUpdate calls.
			decryptor.reset();
			pendingLength = 0;
		}
		catch(Exception ex)
		{	
			ex.printStackTrace(); 
			outputBuffer = null;
		}
		
		return outputBuffer;
	}
}
