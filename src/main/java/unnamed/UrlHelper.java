package unnamed;

import android.net.Uri;

import java.net.MalformedURLException;
import java.net.URL;

public final class UrlHelper
{
  public static String normalizeUrl(String paramString)
  {
    String localObject = null;
    try
    {
      localObject = "";
      URL localURL = new URL(paramString);
      String str1 = localURL.getProtocol();
      String str2 = localURL.getHost();
      int i = localURL.getPort();
      String[] arrayOfString = localURL.getPath().split("/");
      if (arrayOfString != null)
      {
        localObject = new StringBuilder().append(str1).append("://").append(str2).append(i > 0 ? ":" + Integer.toString(i) : "").toString();
        for (int j = 0; j < arrayOfString.length; j++)
          if (arrayOfString[j].length() > 0)
          {
            localObject = localObject + "/";
            localObject = localObject + Uri.encode(arrayOfString[j]);
          }
      }
    }
    catch (MalformedURLException localMalformedURLException)
    {
      localMalformedURLException.printStackTrace();
    }
    return localObject;
  }

  public static String toHexString(byte[] paramArrayOfByte, int paramInt)
  {
    String str;
    if (paramArrayOfByte == null)
    {
      str = null;
    }
    else
    {
      StringBuffer localStringBuffer = new StringBuffer();
      for (int j = 0; j < paramInt; j++)
      {
        byte k = paramArrayOfByte[(j + 0)];
        int i = (k < 0 ? 128 : 0) + (k & 0x7F);
        localStringBuffer.append(i < 16 ? "0" : "");
        localStringBuffer.append(Integer.toHexString(i));
      }
      str = localStringBuffer.toString();
    }
    return str;
  }
}
