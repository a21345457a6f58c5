package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class OdrmBox extends FullBox
{
	public OdheBox header = new OdheBox();
	public OddaBox data = new OddaBox();
	private Box[] children = null;
	

	@Override
	public final long readBox(DcfInputStream inputStream) throws IOException
	{
		long len = super.readBox(inputStream);
		
		if(getType().compareTo("odrm") != 0)
		{
			throw new IOException("type mismatch, ODRMBox@readBox");
		}
		
		// The header and data boxes are read in stream order.
		len += header.readBox(inputStream);
		len += data.readBox(inputStream);	
		
		if(len != getSize())
		{	
			String msg = "len = " + Long.toString(len) + ", box size = " + Long.toString(getSize()) + ", ODRMBox@readBox";
		}
		
		// Trailing bytes are read as generic boxes up to the box's end or until a read throws; the
		// exception is dropped and whatever was collected becomes children.
		if(getSize() - len > 0) // some unknown boxes
		{
			Vector vBoxes = new Vector();
			try
			{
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
			
			children = new Box[vBoxes.size()];
			for(int i = 0; i < children.length; i++)
			{
				children[i] = (Box)vBoxes.get(i);
			}
		}
		
		return len;	
	}
}
