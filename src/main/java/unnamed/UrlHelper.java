/*
 * Two string helpers: one rebuilds a URL from scheme, host, port and percent-encoded path
 * segments, and the other writes bytes as lowercase hex.
 */
package unnamed;

import android.net.Uri;

import java.net.MalformedURLException;
import java.net.URL;

public final class UrlHelper
{
  public static String normalizeUrl(String url)
  {
    String result = null;
    try
    {
      result = "";
      URL parsedUrl = new URL(url);
      String protocol = parsedUrl.getProtocol();
      String host = parsedUrl.getHost();
      // getPort is -1 when the URL names no port, so no port suffix is added.
      int port = parsedUrl.getPort();
      String[] segments = parsedUrl.getPath().split("/");
      if (segments != null)
      {
        result = new StringBuilder().append(protocol).append("://").append(host).append(port > 0 ? ":" + Integer.toString(port) : "").toString();
        for (int j = 0; j < segments.length; j++)
          if (segments[j].length() > 0)
          {
            result = result + "/";
            result = result + Uri.encode(segments[j]);
          }
      }
    }
    catch (MalformedURLException e)
    {
      e.printStackTrace();
    }
    return result;
  }

  public static String toHexString(byte[] bytes, int length)
  {
    String hex;
    if (bytes == null)
    {
      hex = null;
    }
    else
    {
      StringBuffer buffer = new StringBuffer();
      for (int j = 0; j < length; j++)
      {
        byte b = bytes[j];
        // Rebuilds the unsigned value 0..255 from the signed byte. For example, byte -1 gives 128
        // + 127 = 255, written as ff, and 5 is padded to 05. Only the first length bytes are read,
        // so length must not exceed the array size.
        int value = (b < 0 ? 128 : 0) + (b & 0x7F);
        buffer.append(value < 16 ? "0" : "");
        buffer.append(Integer.toHexString(value));
      }
      hex = buffer.toString();
    }
    return hex;
  }
}
