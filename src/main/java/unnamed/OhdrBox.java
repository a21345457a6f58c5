/*
 * Parses an ohdr full box. Fixed fields come first: encryption method (0 to 2), padding scheme (0
 * or 1), an 8-byte plaintext length and three 2-byte lengths. The content ID, rights issuer URL
 * and textual headers follow, each sized by one of those lengths. Bytes left before the declared
 * size are read as generic child boxes. Short reads or out-of-range fields throw IOException, and
 * the returned length counts every byte consumed.
 */
package unnamed;

import java.io.IOException;
import java.math.BigInteger;
import java.util.Vector;

public final class OhdrBox extends FullBox
{
	/**
	 * Public; holds 0, 1 or 2 after a successful readBox.
	 */
	public byte[] encryptionMethod = new byte[1];
	private byte[] paddingScheme = new byte[1];
	private byte[] plainTextLength = new byte[8];
	private byte[] contentIdLength = new byte[2];
	private byte[] rightsIssuerUrlLength = new byte[2];
	private byte[] textualHeadersLength = new byte[2];
	public byte[] contentId = null;
	private byte[] rightsIssuerUrl = null;
	private byte[] textualHeaders = null;
	Box[] children = null;
	
	
	@Override
	public final long readBox(DcfInputStream inputStream) throws IOException
	{
		long len = super.readBox(inputStream);
		
		if(getType().compareTo("ohdr") != 0)
		{
			throw new IOException("type mismatch, OHDRBox@readBox");
		}
		
		if(inputStream.read(encryptionMethod) != encryptionMethod.length)
		{
			throw new IOException("read encryption method fail, OHDRBox@readBox");
		}
		// A Java byte is signed, so a stored value of 0x80 or more reads negative and fails the
		// first test.
		if(encryptionMethod[0] < 0 || encryptionMethod[0] > 2)
		{
			throw new IOException("wrong encryption method, OHDRBox@readBox");
		}
		
		if(inputStream.read(paddingScheme) != paddingScheme.length)
		{
			throw new IOException("read padding scheme fail, OHDRBox@readBox");
		}
		if(paddingScheme[0] < 0 || paddingScheme[0] > 1)
		{
			throw new IOException("wrong padding scheme, OHDRBox@readBox");
		}
		
		if(inputStream.read(plainTextLength) != plainTextLength.length)
		{
			throw new IOException("read plain text length fail, OHDRBox@readBox");
		}
		
		if(inputStream.read(contentIdLength) != contentIdLength.length)
		{
			throw new IOException("read content id length fail, OHDRBox@readBox");
		}
		
		if(inputStream.read(rightsIssuerUrlLength) != rightsIssuerUrlLength.length)
		{
			throw new IOException("read rights issuer url length fail, OHDRBox@readBox");
		}
		
		if(inputStream.read(textualHeadersLength) != textualHeadersLength.length)
		{
			throw new IOException("read textual headers length fail, OHDRBox@readBox");
		}
		
		// The fixed part adds 16 bytes to len (1+1+8+2+2+2), counted only after all six reads
		// succeed.
		len += encryptionMethod.length;
		len += paddingScheme.length;
		len += plainTextLength.length;
		len += contentIdLength.length;
		len += rightsIssuerUrlLength.length;
		len += textualHeadersLength.length;
		
		// Each 2-byte length is a signed big-endian number: 00 10 gives 16, while 0x8000 and above
		// give negatives and the field is not read.
		BigInteger bi = new BigInteger(contentIdLength);
		int length = bi.intValue();
		// A zero length leaves the field null.
		if(length > 0)
		{
			this.contentId = new byte[length];
			if(inputStream.read(contentId) != contentId.length)
			{
				throw new IOException("read content id fail, OHDRBox@readBox");
			}
			len += contentId.length;
		}
		
		bi = new BigInteger(rightsIssuerUrlLength);
		length = bi.intValue();
		if(length > 0)
		{
			rightsIssuerUrl = new byte[length];
			if(inputStream.read(rightsIssuerUrl) != rightsIssuerUrl.length)
			{
				throw new IOException("read rights issuer url fail, OHDRBox@readBox");
			}
			len += rightsIssuerUrl.length;
		}
		
		bi = new BigInteger(textualHeadersLength);
		length = bi.intValue();
		if(length > 0)
		{
			textualHeaders = new byte[length];
			if(inputStream.read(textualHeaders) != textualHeaders.length)
			{
				throw new IOException("read textual headers fail, OHDRBox@readBox");
			}
			len += textualHeaders.length;
		}
		
		if(len != getSize())
		{
			String msg = "len = " + Long.toString(len) + ", box size = " + Long.toString(getSize()) + ", OHDRBox@readBox";
		}
		
		// Bytes left in the box are parsed as generic boxes up to the box's end or until one fails;
		// the failure ends the list without being raised.
		if(getSize() - len > 0) // some unknown boxes after ohdr box
		{
			Vector vBoxes = new Vector();
			try
			{
				// len grows by each child's full size, so a child that reaches past getSize still
				// ends the loop.
				while(len < getSize())
				{
					Box box = new Box();
					len += box.readBox(inputStream);
					vBoxes.add(box);
				}
			}
			catch(IOException ioe)
			{
				
			}
			
			// children is set only when trailing bytes exist, and it is empty if the first child
			// fails.
			children = new Box[vBoxes.size()];
			for(int i = 0; i < children.length; i++)
			{
				children[i] = (Box)vBoxes.get(i);
			}
		}
		
		return len;	
	}
}
