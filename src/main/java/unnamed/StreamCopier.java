/*
 * Copies an input stream to an output stream in 4096-byte chunks until end of stream, then flushes
 * the output; neither stream is closed here.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamCopier
{
  // Returns the number of bytes copied, or -1 once the count no longer fits in an int.
  public static int copyStream(InputStream input, OutputStream output)
    throws IOException
  {
    byte[] buffer = new byte[4096];
    int total = 0;
    while (true)
    {
      int count = input.read(buffer);
      if (count < 0)
        break;
      output.write(buffer, 0, count);
      // Once total becomes -1 it stays -1 while copying goes on. For example, a total of
      // Integer.MAX_VALUE - 100 plus a 4096-byte read sets it to -1.
      if (total >= 0)
      {
        if (total > Integer.MAX_VALUE - count)
          total = -1;
        else
          total += count;
      }
    }
    output.flush();
    return total;
  }
}
