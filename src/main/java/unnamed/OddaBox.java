/*
 * Parses an odda full box: an 8-byte big-endian length of the payload that follows, then records
 * the source path and the absolute start and end of that payload and skips it without reading.
 */
package unnamed;

import java.io.IOException;
import java.math.BigInteger;

public final class OddaBox extends FullBox
{
	public byte[] data = new byte[8];
	public String path = "";
	public long dataStart = 0;
	public long dataEnd = 0;
	
	
	@Override
	public final long readBox(DcfInputStream inputStream) throws IOException 
	{
		long len = super.readBox(inputStream);  // header length
		
		if(getType().compareTo("odda") != 0)
		{
			throw new IOException("type mismatch, ODDABox@readBox");
		}
		
		if(inputStream.read(data) != data.length)
		{
			throw new IOException("read data length fail, ODDABox@readBox");
		}
		len += data.length;
		
		long pos = inputStream.getPosition();
		// The eight bytes are read as a signed number; 00 00 00 00 00 00 01 00 gives 256, so
		// dataEnd is dataStart plus 256.
		BigInteger bi = new BigInteger(data);
		long dataLen = bi.longValue();
		path = inputStream.getPath();
		dataStart = pos;
		dataEnd = pos + dataLen;
		// The count the stream actually skipped is added, so len reflects how far the stream
		// moved.
		len += inputStream.skip(dataLen);
		
		if(len != getSize())
		{	
			String msg = "len = " + Long.toString(len) + ", box size = " + Long.toString(getSize()) + ", ODDABox@readBox";
		}
		
		return len;	
	}
}
