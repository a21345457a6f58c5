/*
 * Exception for DRM decryption failures, with or without a message.
 */
package unnamed;

public final class DecryptionException extends DrmBaseException 
{
	public DecryptionException()
	{
		super();
	}
	
	
	public DecryptionException(final String message)
	{
		super(message);
	}
}
