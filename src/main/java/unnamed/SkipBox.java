package unnamed;

import java.io.IOException;

public final class SkipBox extends FullBox
{	
	
	@Override
	public final long readBox(DcfInputStream inputStream) throws IOException 
	{
		long len = super.readBox(inputStream);
		
		if(getType().compareTo("skip") != 0)
		{
			throw new IOException("type mismatch, SKIPBox@readBox");
		}

		// Skips whatever remains of the box after its header; a skip shorter than asked throws.
		len += inputStream.skip(getSize() - len);
		
		if(len != getSize())
		{	
			String msg = "len = " + Long.toString(len) + ", box size = " + Long.toString(getSize()) + ", SKIPBox@readBox";
			throw new IOException(msg);
		}
		
		return len;	
	}
}
