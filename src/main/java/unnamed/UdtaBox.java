/*
 * Parses a udta full box by noting the source path and the absolute start and end of its payload,
 * then skipping it. Unlike the odrb parser, it throws IOException when the bytes consumed differ
 * from the declared size.
 */
package unnamed;

import java.io.IOException;

public final class UdtaBox extends FullBox
{
	public String path = "";
	public long dataStart = 0;
	public long dataEnd = 0;
	
	
	@Override
	public final long readBox(DcfInputStream inputStream) throws IOException 
	{
		long len = super.readBox(inputStream);
		
		if(getType().compareTo("udta") != 0)
		{
			throw new IOException("type mismatch, UDTABox@readBox");
		}

		long pos = inputStream.getPosition();
		path = inputStream.getPath();
		dataStart = pos;
		dataEnd = pos + getPayloadSize();
		// A skip shorter than the payload leaves len below getSize and leads to the exception
		// below.
		len += inputStream.skip(getPayloadSize());
		
		if(len != getSize())
		{	
			String msg = "len = " + Long.toString(len) + ", box size = " + Long.toString(getSize()) + ", UDTABox@readBox";
			throw new IOException(msg);
		}
		
		return len;	
	}
}
