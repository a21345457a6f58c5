package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Encode and decode byte arrays (typically from binary to 7-bit ASCII
 * encodings).
 */
public interface Encoder
{
	/**
	 * Returns the number of bytes written; only the first length bytes of data are used.
	 */
	public int encode(
        byte[]  data,
        int    length,
        OutputStream  out) throws IOException;
	
    public int decode(
            String    data,	
            OutputStream  out) throws IOException;
}
