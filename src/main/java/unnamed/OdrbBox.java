/*
 * Parses an odrb full box by recording the source path and the absolute start and end of its
 * payload, then skipping the payload so it can be read later from those offsets.
 */
package unnamed;

import java.io.IOException;

public final class OdrbBox extends FullBox
{
	public String path = "";
	public long dataStart = 0;
	public long dataEnd = 0;
	
	
	@Override
	public final long readBox(DcfInputStream inputStream) throws IOException
	{
		long len = super.readBox(inputStream);
		
		if(getType().compareTo("odrb") != 0)
		{
			throw new IOException("type didn't match, OdrbBox@readBox");
		}
		
		long pos = inputStream.getPosition();
		path = inputStream.getPath();
		dataStart = pos;
		dataEnd = pos + getPayloadSize();
		// The count the stream actually skipped, not the requested payload size, is added to len.
		len += inputStream.skip(getPayloadSize());
		
		if(len != getSize())
		{
			String msg = "len = " + Long.toString(len) + ", box size = " + Long.toString(getSize()) + ", ODRBBox@readBox";
		}
		
		return len;	
	}
}
