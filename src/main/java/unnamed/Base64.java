package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Convert binary data to and from Base64 encoding.
 */
public final class Base64
{
	/**
	 * One shared instance serves all static calls.
	 */
	private static final Encoder encoder = new Base64Encoder();

    /**
     * decode the base 64 encoded String data - whitespace will be ignored.
     *
     * @return a byte array representing the decoded data.
     */
    public static byte[] decode(
        String s) {
    	
        ByteArrayOutputStream  bOut = new ByteArrayOutputStream();
        try {
            // The checked exception declared by Encoder is rethrown unchecked, so callers need no
            // try block.
            encoder.decode(s, bOut);
        }
        catch (IOException e)
        {
            throw new RuntimeException("exception decoding Hex string: " + e);
        }

        return bOut.toByteArray();
    }
    
    /**
     * encode the input data producing a Base 64 encoded byte array.
     *
     * @return a byte array containing the Base 64 encoded data.
     */
    public static byte[] encode(
            byte[]  data)
    {
        // A null array throws NullPointerException here.
        return encode(data, data.length);
    }
    
    /**
     * @param length 只编码data前length个字节
     */
    private static byte[] encode(
            byte[]  data,
            int length) {
        ByteArrayOutputStream  bOut = new ByteArrayOutputStream();
        try {
            encoder.encode(data, length, bOut);
        }
        catch (IOException e)
        {
            throw new RuntimeException("exception encoding Hex string: " + e);
        }

        return bOut.toByteArray();
    }

}
