/*
 * Opens DRM-packaged books from a storage mount that holds no key card and checks how each one is
 * refused. The setup writes a one-line mount table that points at a temporary folder and names
 * that table through a system property. Every test writes its books into that folder. The teardown
 * resets the property and closes BookReader, so neither reaches the next test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.beldarex.common.GSiDataSource;
import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProtectedBookTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  private File card;

  @Before
  public void mountStorageWithoutCard() throws Exception {
    card = tmp.newFolder("sdcard");
    File table = tmp.newFile("mounts");
    // One line in mount-table format that mounts the temporary card folder as vfat, read-write.
    Files.write(table.toPath(), ("/dev/block/vold/179:1 " + card + " vfat rw 0 0\n").getBytes());
    System.setProperty("gsiebook.mounts", table.getPath());
  }

  @After
  public void cleanUp() {
    System.setProperty("gsiebook.mounts", "no-mounts");
    BookReader.close();
  }

  @Test
  public void openingAProtectedBookWithoutCardIsRefusedWithItsCode() throws Exception {
    String data = DrmTestFiles.data("2020-01-01T00:00:00", "2099-01-01T00:00:00");
    byte[] ro = DrmTestFiles.rightsObject(data, DrmTestFiles.digestOf(data)).getBytes();
    File book = new File(card, "book.geb");
    Files.write(book.toPath(), DrmTestFiles.dcf("cid:book-1", 1, new byte[64], ro));
    File broken = new File(card, "broken.gvi");
    Files.write(broken.toPath(), new byte[300]);

    // With no key card in the folder, no key card path is found.
    assertEquals("", MediaStreamProvider.findKeyCardPath());
    // The protected book and the 300 zero bytes each fail with their own return code, -10 and -4;
    // getBytes after the refused open returns null.
    assertEquals(-10L, BookReader.openBook(book.getPath(), RuntimeEnvironment.getApplication(), false));
    assertNull(BookReader.getBytes(14, RuntimeEnvironment.getApplication(), false));
    assertEquals(-4L, BookReader.openBook(broken.getPath(), RuntimeEnvironment.getApplication(), false));
  }

  @Test
  public void pinCheckRefusesWithoutCardData() throws Exception {
    String data = DrmTestFiles.data("2020-01-01T00:00:00", "2099-01-01T00:00:00");
    File book = new File(card, "pin.geb");
    Files.write(book.toPath(), DrmTestFiles.dcf("cid:book-1", 1, new byte[64],
        DrmTestFiles.rightsObject(data, DrmTestFiles.digestOf(data)).getBytes()));

    // The book is the same protected package as above; with no key card in the folder, the PIN
    // check fails and a card reader built on the folder has no data.
    assertFalse(GSiDataSource.verifyPin(book.getPath(), "1234"));
    assertNull(new CardUtility(KeyCardRegistry.getInstance(card.getPath())).readCardData());
  }
}
