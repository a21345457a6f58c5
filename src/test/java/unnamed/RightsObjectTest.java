/*
 * Parses rights objects written by DrmTestFiles and checks what RightsParser exposes: the content
 * id, the permission values, the key lookup, and the offer's RentalTimeChecker, reached through
 * the parsed document tree. It also checks that XmlSignatureVerifier refuses a rights object whose
 * data no longer matches its digest. A last test checks that, offline, the checker's online check
 * refuses a date window that has not yet begun.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class RightsObjectTest {
  /**
   * The parser takes a buffer and a length, here the full length of the encoded string.
   */
  private static RightsParser parse(String ro) throws XmlException {
    byte[] bytes = ro.getBytes();
    return new RightsParser(bytes, bytes.length);
  }

  @Test
  public void parsesAWrittenRightsObject() throws Exception {
    RightsParser rights = parse(DrmTestFiles.rightsObject(DrmTestFiles.data("2020-01-01T00:00:00", "2099-01-01T00:00:00"), "AAAA"));

    assertTrue(rights.hasContextValue("cid:book-1"));
    // Permission index 1 holds the content id, while index 0 holds none.
    assertEquals("cid:book-1", rights.getPermissionValue(1));
    assertEquals("", rights.getPermissionValue(0));
    assertTrue(rights.isPlayEnabled());
    assertEquals(4, rights.findKeyValue("DRCS-Media-Encrypted-Key:cid:book-1").getBytes().length);
    assertNull(rights.findKeyValue("DRCS-Media-Encrypted-Key:other"));
    // The offer's checker is reached through the parsed tree; its fields hold what DrmTestFiles
    // wrote: the version, the serial entry, the accumulated period and the count.
    RentalTimeChecker offer = rights.document.key.body.checkerHolder.checker;
    assertEquals("1.1", offer.settings.version);
    assertTrue(offer.containsEntry("serial-1"));
    assertTrue(offer.containsValue("cid:book-1"));
    assertEquals("P30D", offer.authInfo.rights.constraint.accumulated.value);
    assertEquals("5", offer.authInfo.rights.constraint.count.value);
    assertEquals(1, rights.document.data.signedInfo.references.size());
  }

  @Test
  public void signatureVerifierRefusesATamperedRightsObject() throws Exception {
    String data = DrmTestFiles.data("2020-01-01T00:00:00", "2099-01-01T00:00:00");
    String digest = DrmTestFiles.digestOf(data);
    // Only the data changes, its count going from 5 to 900, while the digest stays the one
    // computed from the unchanged data, so data and digest no longer agree.
    byte[] tampered = DrmTestFiles.rightsObject(data.replace("<o-dd:count>5", "<o-dd:count>900"), digest).getBytes();
    Base64Binary signature = new Base64Binary("c2lnbmF0dXJl");
    Base64Binary certificate = new Base64Binary("Y2VydGlmaWNhdGU=");

    assertFalse(new XmlSignatureVerifier().verify2(tampered, signature, new Base64Binary(digest), certificate));
  }

  @Test
  public void dateWindowNotYetStartedIsRefusedOffline() throws Exception {
    ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    Shadows.shadowOf(cm).setBackgroundDataSetting(false);
    Context context = RuntimeEnvironment.getApplication();

    // Both checks run offline; the window that starts far ahead is refused and the one already
    // open is accepted.
    assertFalse(parse(DrmTestFiles.rightsObject(DrmTestFiles.data("2098-01-01T00:00:00", "2099-01-01T00:00:00"), "AAAA"))
        .document.key.body.checkerHolder.checker.checkOnline(context));
    assertTrue(parse(DrmTestFiles.rightsObject(DrmTestFiles.data("2020-01-01T00:00:00", "2099-01-01T00:00:00"), "AAAA"))
        .document.key.body.checkerHolder.checker.checkOnline(context));
  }
}
