/*
 * Extends the base box header with a one-byte version and three-byte flags read right after it;
 * subclasses call this first, then parse their own fields, and some read flags directly.
 */
package unnamed;

import java.io.IOException;

public class FullBox extends Box
{
	private byte[] version = new byte[1];
	byte[] flags = new byte[3];
	
	
	@Override
	public long readBox(DcfInputStream inputStream) throws IOException 
	{
		long size = super.readBox(inputStream);
		
		if(inputStream.read(version) != version.length)
		{
			throw new IOException("read version fail, FullBox@FullBox");
		}
		size += version.length;
		
		if(inputStream.read(flags) != flags.length)
		{
			throw new IOException("read flags fail, FullBox@FullBox");
		}
		size += flags.length;
		// Box's offset also moves past the four version and flag bytes just read.
		offset += 4;
		
		return size;
	}
}
