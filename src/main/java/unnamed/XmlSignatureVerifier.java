/*
 * Checks a signed rights document held as raw bytes in two steps. First comes a SHA-1 digest over
 * a compacted excerpt of the document, then an RSA SHA-1 signature over the compacted SignedInfo
 * block, checked with the public key of a supplied X.509 certificate. verify2 stores the expected
 * digest and signature in fields before calling the two private checks, so those checks depend on
 * that order and one instance should not serve concurrent calls. Both checks search the raw string
 * rather than the DOM, and any failure gives false.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;

public final class XmlSignatureVerifier
{
  /**
   * Namespace declarations injected into the SignedInfo start tag; verifySignature repeats the
   * same text inline.
   */
  private final String namespaces = " xmlns=\"http://rights-vendor.example/ds#\" xmlns:drcs=\"http://www.drm-vendor.example/ns/#drcs\" xmlns:ds=\"http://www.w3.org/2000/09/xmldsig#\"";
  private Base64Binary digest = null;
  private Base64Binary signature = null;

  // Keeps the tags and the text between them that does not start with whitespace; null if the markup is cut off.
  private static String compactXml(String paramString)
  {
    // For example, <a>\n <b>x</b></a> becomes <a><b>x</b></a>, while <a> x</a> becomes <a></a>
    // because text starting with a space is dropped. k records whether the last step ended
    // cleanly. Input with no tag, a tag without a closing >, or trailing text with no later <
    // gives null.
    String str = "";
    int k = 0;
    int j = 0;
    while (true)
    {
      int m = paramString.indexOf('<', j);
      if (m >= 0)
      {
        int i = paramString.indexOf('>', m);
        if (i > 0)
        {
          str = str + paramString.substring(m, i + 1);
          j = i + 1;
          i++;
          // The tag ended the input, so the next search finds no < and the loop returns what it
          // has built so far.
          if (i >= paramString.length())
          {
            k = 1;
            continue;
          }
          char c = paramString.charAt(j);
          if ((c == '\n') || (c == '\r') || (c == ' '))
          {
            k = 1;
            continue;
          }
          // Text that starts with any other character is copied up to the next tag. If no tag
          // follows, k becomes 0 and null is returned.
          int n = paramString.indexOf('<', j);
          if (n >= 0)
          {
            str = str + paramString.substring(j, n);
            j = n;
            k = 1;
            continue;
          }
          k = 0;
        }
        else
        {
          k = 0;
        }
      }
      return k != 1 ? null : str;
    }
  }

  private boolean verifySignature(Base64Binary paramBase64Binary, byte[] paramArrayOfByte)
  {
    if (this.signature == null)
      return false;
    try
    {
      // The certificate must carry an RSA key. Any other key type, a bad certificate or a
      // signature error is caught below and gives false.
      X509Certificate localX509Certificate = (X509Certificate)CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(paramBase64Binary.getBytes()));
      RSAPublicKey localRSAPublicKey = (RSAPublicKey)localX509Certificate.getPublicKey();
      Signature localSignature = Signature.getInstance("SHA1withRSA");
      localSignature.initVerify(localRSAPublicKey);
      // The bytes are decoded and re-encoded with the platform default charset, so the verified
      // bytes match the document only where that charset round-trips them.
      String str1 = new String(paramArrayOfByte);
      int i = str1.indexOf("<ds:SignedInfo");
      String str2 = null;
      if (i != -1)
      {
        // 14 is the length of <ds:SignedInfo, so the rest of the original start tag, including its
        // attributes and >, follows the injected namespace declarations. Likewise 16 is the length
        // of </ds:SignedInfo>, so the end index lands just past the closing tag.
        i += 14;
        int j = str1.indexOf("</ds:SignedInfo>");
        if (j != -1)
        {
          j += 16;
          if (j <= str1.length())
            str2 = compactXml("<ds:SignedInfo xmlns=\"http://rights-vendor.example/ds#\" xmlns:drcs=\"http://www.drm-vendor.example/ns/#drcs\" xmlns:ds=\"http://www.w3.org/2000/09/xmldsig#\"" + str1.substring(i, j));
        }
      }
      if (str2 != null)
      {
        localSignature.update(str2.getBytes());
        return localSignature.verify(this.signature.getBytes());
      }
    }
    catch (Exception localException)
    {
      String str4 = "XMLSec@verify(Exception), " + localException.getMessage();
      localException.printStackTrace();
    }
    return false;
  }

  private boolean checkDigest2(byte[] paramArrayOfByte)
  {
    if (this.digest == null)
      return false;
    String str;
    String str1 = new String(paramArrayOfByte);
    // The digested text runs from <RootElement to the end of the first </drcs:data>, where 12 is
    // that tag's length. A closing </RootElement> is appended, and either marker missing gives
    // false.
    int i = str1.indexOf("<RootElement");
    if (i == -1)
    {
      str = null;
    }
    else
    {
      int j = str1.indexOf("</drcs:data>");
      if (j == -1)
        str = null;
      else
        str = compactXml(str1.substring(i, j + 12) + "</RootElement>");
    }
    if (str == null)
      return false;
    try
    {
      // The algorithm name SHA selects SHA-1, whose 20-byte result is compared byte for byte with
      // the stored digest.
      MessageDigest localMessageDigest = MessageDigest.getInstance("SHA");
      localMessageDigest.update(str.getBytes(), 0, str.length());
      boolean bool = Arrays.equals(localMessageDigest.digest(), this.digest.getBytes());
      return bool;
    }
    catch (NoSuchAlgorithmException localNoSuchAlgorithmException)
    {
      String str2 = "XMLSec@checkDigest(NoSuchAlgorithmException), " + localNoSuchAlgorithmException.getMessage();
      localNoSuchAlgorithmException.printStackTrace();
      return false;
    }
  }

  /**
   * The arguments are the document bytes, the expected signature, the expected digest and the
   * certificate bytes, and all are required. The signature is checked only after the digest
   * matches, so a digest mismatch returns false without touching the certificate.
   */
  public final boolean verify2(byte[] paramArrayOfByte, Base64Binary paramBase64Binary1, Base64Binary paramBase64Binary2, Base64Binary paramBase64Binary3)
  {
    if ((paramArrayOfByte == null) || (paramBase64Binary1 == null) || (paramBase64Binary2 == null) || (paramBase64Binary3 == null))
      throw new NullPointerException();
    this.digest = paramBase64Binary2;
    this.signature = paramBase64Binary1;
    if (!checkDigest2(paramArrayOfByte))
      return false;
    return verifySignature(paramBase64Binary3, paramArrayOfByte);
  }
}
