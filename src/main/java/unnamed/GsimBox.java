/*
 * Reads and validates a gsim box: after the base header it requires the brand odcf, a four-byte
 * big-endian version equal to 2, and the compatible brand odcf. Any short read or mismatch throws
 * IOException; otherwise the count of bytes consumed is returned.
 */
package unnamed;

import java.io.IOException;
import java.math.BigInteger;

public final class GsimBox extends Box
{
	private byte[] brand = new byte[4];
	private byte[] version = new byte[4];
	private byte[] compatibleBrand = new byte[4];
	
	
	@Override
	public final long readBox(DcfInputStream inputStream) throws IOException 
	{
		long len = super.readBox(inputStream);
		
		// The type is checked only after the header is consumed, so on a mismatch the stream is
		// already past the header.
		if(getType().compareTo("gsim") != 0)
		{
			throw new IOException("type mismatch, GSIMBox@readBox");
		}
		
		if(inputStream.read(brand) != brand.length)
		{
			throw new IOException("read brand fail, GSIMBox@readBox");
		}
		String sBrand = (brand != null ? new String(brand) : "");
		if(sBrand.compareTo("odcf") != 0)
		{
			throw new IOException("brand mismatch, GSIMBox@readBox");
		}
		len += brand.length;
		
		if(inputStream.read(version) != version.length)
		{
			throw new IOException("read version fail, GSIMBox@readBox");
		}
		// BigInteger reads the four bytes as a signed big-endian number, so only 00 00 00 02
		// passes.
		BigInteger bi = new BigInteger(version);
		if(bi.intValue() != 2)
		{
			throw new IOException("version mismatch, GSIMBox@readBox");
		}
		len += version.length;
		
		if(inputStream.read(compatibleBrand) != compatibleBrand.length)
		{
			throw new IOException("read compatible brand fail, GSIMBox@readBox");
		}
		String sCompatibleBrand = (compatibleBrand != null ? new String(compatibleBrand) : "");
		if(sCompatibleBrand.compareTo("odcf") != 0)
		{
			throw new IOException("compatible brand mismatch, GSIMBox@readBox");
		}
		len += compatibleBrand.length;
		
		if(len != getSize())
		{	
			String msg = "len = " + Long.toString(len) + ", box size = " + Long.toString(getSize()) + ", GSIMBox@readBox";
		}
		
		return len;	
	}
}
