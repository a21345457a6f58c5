/*
 * Parses an mdri container by reading 8-byte child headers until the stream yields no more bytes,
 * dispatching on the type in bytes 4 to 7 to the odtt, odrb or skip parser and keeping each parsed
 * child in boxes. Any other type throws IOException.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class MdriBox extends Box
{
	public Vector boxes = new Vector();
	
	
	@Override
	public final long readBox(DcfInputStream inputStream) throws IOException
	{
		long len = super.readBox(inputStream);
		
		if(getType().compareTo("mdri") != 0)
		{
			throw new IOException("type mismatch, MDRIBox@readBox");
		}
		
		byte[] header = new byte[8];  // size and type of the next child box
		while(true)
		{
			// The loop ends when the stream returns no bytes at its limit, not when getSize is
			// reached.
			int readLen = inputStream.read(header);
			if(readLen <= 0)
			{
				break;
			}
			len += readLen;
			
			if(new String(header, 4, header.length - 4).compareTo("odtt") == 0)
			{
				OdttBox odttBox = new OdttBox();
				// The child is given the 8 header bytes read here, which len already counts
				// separately from the child's readBox result.
				odttBox.setHeader(header);
				
				len += odttBox.readBox(inputStream);
				
				boxes.add(odttBox);
			}
			else if(new String(header, 4, header.length - 4).compareTo("odrb") == 0)
			{
				OdrbBox odrbBox = new OdrbBox();
				odrbBox.setHeader(header);
				
				len += odrbBox.readBox(inputStream);
				
				boxes.add(odrbBox);
			}
			else if(new String(header, 4, header.length - 4).compareTo("skip") == 0)
			{
				SkipBox skipBox = new SkipBox();
				skipBox.setHeader(header);
				
				len += skipBox.readBox(inputStream);
				boxes.add(skipBox);
			}
			else
			{
				throw new IOException("unknown type, MDRIBox@readBox");
			}
		}
			
		if(len != getSize())
		{
			String msg = "len = " + Long.toString(len) + ", box size = " + Long.toString(getSize()) + ", MDRI@readBox";
		}
			
		return len;	
	}
}
