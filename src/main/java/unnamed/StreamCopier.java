package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamCopier
{
  // Returns the number of bytes copied, or -1 once the count no longer fits in an int.
  public static int copyStream(InputStream paramInputStream, OutputStream paramOutputStream)
    throws IOException
  {
    byte[] arrayOfByte = new byte[4096];
    int i = 0;
    while (true)
    {
      int j = paramInputStream.read(arrayOfByte);
      if (j < 0)
        break;
      paramOutputStream.write(arrayOfByte, 0, j);
      if (i >= 0)
      {
        if (i > 2147483647 - j)
          i = -1;
        else
          i += j;
      }
    }
    paramOutputStream.flush();
    return i;
  }
}
