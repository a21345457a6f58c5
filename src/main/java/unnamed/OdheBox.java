/*
 * Parses an odhe full box: a one-byte content-type length and that many bytes, then an ohdr child,
 * then a udta child only when the flags equal 1. Returns the total bytes consumed.
 */
package unnamed;

import java.io.IOException;
import java.math.BigInteger;

public final class OdheBox extends FullBox
{
	private byte[] contentTypeLength = new byte[1];
	private byte[] contentType = null;
	public OhdrBox header = new OhdrBox();
	public UdtaBox userData = null;
	
	
	@Override
	public final long readBox(DcfInputStream inputStream) throws IOException
	{
		long len = super.readBox(inputStream); //header length
		
		if(inputStream.read(contentTypeLength) != contentTypeLength.length)
		{
			throw new IOException("read content type length fail, ODHEBox@readBox");
		}
		len += contentTypeLength.length;
		
		// The length byte is signed, so values 128 to 255 read as negative and no content-type
		// bytes are read.
		if(contentTypeLength[0] > 0)
		{
			contentType = new byte[contentTypeLength[0]];
			
			if(inputStream.read(contentType) != contentType.length)
			{
				throw new IOException("read content type fail, ODHEBox@readBox");
			}
			len += contentType.length;
		}
		
		len += header.readBox(inputStream);
		
		// The three flag bytes from FullBox form a signed big-endian number, so only 00 00 01 adds
		// user data.
		BigInteger bi = new BigInteger(flags);
		if(bi.intValue() == 1)
		{
			userData = new UdtaBox();
			len += userData.readBox(inputStream);
		}
		
		if(len != getSize())
		{		
			String msg = "len = " + Long.toString(len) + ", box size = " + Long.toString(getSize()) + ", ODHEBox@readBox";
		}
		
		return len;	
	}
}
