package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.MessageDigest;

/** Builds the protected-book files the DRM tests read: a rights object and its DCF box layout. */
public final class DrmTestFiles {
  private DrmTestFiles() {}

  /** The rights data of a book: asset context, wrapped key, storage, play right with PIN on. */
  public static String data(String start, String end) {
    return "<drcs:data><o-ex:rights><o-ex:asset><o-ex:context><o-dd:uid>cid:book-1</o-dd:uid></o-ex:context>"
        + "<o-ds:keyInfo><o-ds:keyName>DRCS-Media-Encrypted-Key:cid:book-1</o-ds:keyName>"
        + "<o-ds:encryptedKey>AAECAw==</o-ds:encryptedKey></o-ds:keyInfo></o-ex:asset>"
        + "<o-ex:offer><o-ex:constraint><o-dd:storage><o-dd:uid>SERIAL-1</o-dd:uid></o-dd:storage>"
        + "<drm-agent-version>1.1</drm-agent-version><o-ex:permission><o-dd:play>"
        + "<o-ex:context><o-dd:uid>cid:book-1</o-dd:uid></o-ex:context><o-ex:constraint><o-dd:pin>ON</o-dd:pin>"
        + "<o-dd:datetime><o-dd:start>" + start + "</o-dd:start><o-dd:end>" + end + "</o-dd:end></o-dd:datetime>"
        + "<o-dd:accumulated>P30D</o-dd:accumulated><o-dd:count>5</o-dd:count></o-ex:constraint>"
        + "</o-dd:play></o-ex:permission></o-ex:constraint></o-ex:offer></o-ex:rights></drcs:data>";
  }

  /** A rights object over data with the given digest; its signature and certificate are not real. */
  public static String rightsObject(String data, String digest) {
    return "<RootElement xmlns:drcs=\"urn:drcs\" xmlns:ds=\"http://www.w3.org/2000/09/xmldsig#\">" + data
        + "<ds:Signature><ds:SignedInfo><ds:CanonicalizationMethod Algorithm=\"urn:c14n\"/>"
        + "<ds:SignatureMethod Algorithm=\"urn:rsa-sha1\"/><ds:Reference><ds:DigestMethod Algorithm=\"urn:sha1\"/>"
        + "<ds:DigestValue>" + digest + "</ds:DigestValue></ds:Reference></ds:SignedInfo>"
        + "<ds:SignatureValue>c2lnbmF0dXJl</ds:SignatureValue><ds:KeyInfo><ds:X509Data>"
        + "<ds:X509Certificate>Y2VydGlmaWNhdGU=</ds:X509Certificate></ds:X509Data></ds:KeyInfo></ds:Signature>"
        + "</RootElement>";
  }

  /** SHA-1 of the root start tag and the data, as the rights object's digest covers them. */
  public static String digestOf(String data) throws Exception {
    String covered = rightsObject(data, "").substring(0, rightsObject(data, "").indexOf("<ds:Signature>"))
        + "</RootElement>";
    return new String(Base64.encode(MessageDigest.getInstance("SHA-1").digest(covered.getBytes())));
  }

  /** gsim, one odrm container (odhe with ohdr, odda) and mdri holding the rights object in odrb. */
  public static byte[] dcf(String contentId, int encryptionMethod, byte[] content, byte[] rightsObject)
      throws IOException {
    return dcf(contentId, encryptionMethod, content, rightsObject, false);
  }

  /** With extras, ohdr and odrm each end in an unknown box and odhe holds a user data box. */
  public static byte[] dcf(String contentId, int encryptionMethod, byte[] content, byte[] rightsObject,
      boolean extras) throws IOException {
    byte[] free = extras ? box("free", new byte[3]) : new byte[0];
    ByteArrayOutputStream ohdr = new ByteArrayOutputStream();
    DataOutputStream o = new DataOutputStream(ohdr);
    o.writeByte(encryptionMethod);
    o.writeByte(1);
    o.writeLong(content.length);
    o.writeShort(contentId.length());
    o.writeShort(0);
    o.writeShort(0);
    o.writeBytes(contentId);
    byte[] type = "application/x-geb".getBytes();
    byte[] odhe = box("odhe", concat(new byte[] {0, 0, 0, (byte) (extras ? 1 : 0), (byte) type.length}, type,
        fullBox("ohdr", concat(ohdr.toByteArray(), free)), extras ? fullBox("udta", "user".getBytes()) : free));
    ByteArrayOutputStream odda = new ByteArrayOutputStream();
    new DataOutputStream(odda).writeLong(content.length);
    odda.write(content);
    byte[] odrm = fullBox("odrm", concat(odhe, fullBox("odda", odda.toByteArray()), free));
    byte[] gsim = box("gsim", concat("odcf".getBytes(), new byte[] {0, 0, 0, 2}, "odcf".getBytes()));
    return concat(gsim, odrm, box("mdri", fullBox("odrb", rightsObject)));
  }

  private static byte[] box(String type, byte[] payload) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    DataOutputStream d = new DataOutputStream(out);
    d.writeInt(8 + payload.length);
    d.writeBytes(type);
    d.write(payload);
    return out.toByteArray();
  }

  private static byte[] fullBox(String type, byte[] payload) throws IOException {
    return box(type, concat(new byte[4], payload));
  }

  private static byte[] concat(byte[]... parts) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    for (byte[] p : parts) {
      out.write(p, 0, p.length);
    }
    return out.toByteArray();
  }
}
