/*
 * Parses an odtt full box holding a 16-byte transaction ID after the full-box header; a wrong type
 * or short read throws IOException.
 */
package unnamed;

import java.io.IOException;

public final class OdttBox extends FullBox
{
	private byte[] transactionId = new byte[16];
	
	
	@Override
	public final long readBox(DcfInputStream inputStream) throws IOException
	{
		long len = super.readBox(inputStream);
		
		if(getType().compareTo("odtt") != 0)
		{
			throw new IOException("type mismatch, ODTTBox@readBox");
		}
		
		// The ID stays private to this class and is not exposed.
		if(inputStream.read(transactionId) != transactionId.length)
		{
			throw new IOException("read transactiodID fail, ODTTBox@readBox");
		}
		len += transactionId.length;
		
		if(len != getSize())
		{
			String msg = "len = " + Long.toString(len) + ", box size = " + Long.toString(getSize()) + ", ODTTBox@readBox";
		}
		
		return len;	
	}
}
