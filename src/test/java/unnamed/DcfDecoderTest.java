package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DcfDecoderTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void readsContainersAndRightsObjectOfABuiltFile() throws Exception {
    byte[] content = "chapter one".getBytes();
    byte[] ro = "<RootElement/>".getBytes();
    File book = tmp.newFile("book.geb");
    Files.write(book.toPath(), DrmTestFiles.dcf("cid:book-1", 0, content, ro));

    DcfDecoder decoder = new DcfDecoder(book.getPath());
    assertTrue(decoder.decode());
    assertEquals(1, decoder.containers.size());
    OdrmBox container = (OdrmBox) decoder.containers.get(0);
    assertEquals("cid:book-1", new String(container.header.header.contentId));
    assertEquals(0, container.header.header.encryptionMethod[0]);
    byte[] stored = new byte[(int) (container.data.dataEnd - container.data.dataStart)];
    try (InputStream in = new DcfInputStream(container.data.path, container.data.dataStart, container.data.dataEnd)) {
      assertEquals(stored.length, in.read(stored));
    }
    assertArrayEquals(content, stored);
    assertEquals(ro.length, decoder.getRightsObjectSize());
    byte[] read = new byte[ro.length];
    decoder.getRightsObjectStream().read(read);
    assertArrayEquals(ro, read);

    byte[] wrongBrand = DrmTestFiles.dcf("cid:book-1", 0, content, ro);
    wrongBrand[8] = 'x';
    Files.write(book.toPath(), wrongBrand);
    assertFalse(new DcfDecoder(book.getPath()).decode());

    // unknown boxes closing ohdr and odrm stop at their box's end: user data and mdri still read
    Files.write(book.toPath(), DrmTestFiles.dcf("cid:book-1", 0, content, ro, true));
    decoder = new DcfDecoder(book.getPath());
    assertTrue(decoder.decode());
    assertEquals(4, ((OdrmBox) decoder.containers.get(0)).header.userData.getPayloadSize());
    assertEquals(ro.length, decoder.getRightsObjectSize());
  }
}
