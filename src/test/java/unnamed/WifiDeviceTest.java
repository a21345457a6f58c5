/*
 * Runs the shelf's second page against a local WifiDeviceServer that serves a temporary device
 * folder, found through a system property set to the server's host. wifiPage starts the shelf,
 * waits for the first sync, switches to the second page and waits for its sync. grid and shown
 * then read that page's AdapterView and the cursors behind its adapter. The tests cover which
 * files are listed, with what title and length, and opening a protected video through the app's
 * local media server. They also cover opening EPUB-packaged books with and without rights, and the
 * messages for a PDF saved as a book and for a protected package. Teardown stops the server,
 * resets the property and releases AppInitializer.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.support.v4.view.ViewPager;
import com.beldarex.gsiebook.Host;
import com.beldarex.gsiebook.CustomVideoView;
import com.beldarex.gsiebook.R;
import com.beldarex.gsiebook.RendererActivity;
import com.beldarex.gsiebook.Videobook;
import com.beldarex.gsiebook.shelf.BookShelfPagerActivity;
import com.obderex.gsiepub.GSiEpubViewer;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import standin.WifiDeviceServer;

/** The shelf's second page: books on the Wi-Fi storage device, against its stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WifiDeviceTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  private File deviceBooks;
  private WifiDeviceServer device;

  @Before
  public void setUp() throws Exception {
    Host.mountStorage(tmp.newFolder("card"));
    deviceBooks = tmp.newFolder("device");
  }

  @After
  public void tearDown() throws Exception {
    if (device != null) device.stop();
    // Puts the Wi-Fi property back to a fixed host, so a later test does not reach this test's
    // stopped server.
    System.setProperty("gsiebook.wifi", "127.0.0.1:1");
    AppInitializer.release();
  }

  @Test
  public void secondPageListsDeviceBooks() throws Exception {
    Files.write(new File(deviceBooks, "story.geb").toPath(), new byte[3000]);
    // notes.txt is absent from the expected list, so only the book files are shown.
    Files.write(new File(deviceBooks, "notes.txt").toPath(), new byte[10]);
    Files.write(new File(deviceBooks, "junk.gep").toPath(), "no book".getBytes());
    device = WifiDeviceServer.start(0, deviceBooks);
    System.setProperty("gsiebook.wifi", device.host());

    BookShelfPagerActivity shelf = wifiPage();
    // Both books appear under the device's path prefix, and notes.txt is left out.
    assertEquals(List.of("/nav/c/junk.gep", "/nav/c/story.geb"), shown(shelf, "file_path"));
    assertEquals("junk.gep", shown(shelf, "title").get(0)); // a .gep that can't be read keeps its file name
    // The provider row for story.geb records the file's length, 3000 bytes, as a string.
    Cursor rows = shelf.getContentResolver().query(BookProviderConstants.booksUri,
        new String[] {"file_length"}, "file_path = ?", new String[] {"/nav/c/story.geb"}, null);
    assertTrue(rows.moveToFirst());
    assertEquals("3000", rows.getString(0));
    rows.close();
  }

  @Test
  public void tappedProtectedBookIsReadRemotelyAndEndsInLicenceError() throws Exception {
    String data = DrmTestFiles.data("2020-01-01T00:00:00", "2099-01-01T00:00:00");
    Files.write(new File(deviceBooks, "film.gvi").toPath(), DrmTestFiles.dcf("cid:book-1", 1, new byte[64],
        DrmTestFiles.rightsObject(data, DrmTestFiles.digestOf(data)).getBytes()));
    device = WifiDeviceServer.start(0, deviceBooks);
    System.setProperty("gsiebook.wifi", device.host());
    // Every media source reports a duration of 120000 ms to the shadow player.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(120000, 0));
    AppInitializer.release(); // the app's local media server, on a free port
    // Opening a socket on port 0 and closing it yields a free port for the app's local media
    // server, set before init starts that server.
    try (ServerSocket s = new ServerSocket(0)) {
      ServerConfig.port = s.getLocalPort();
    }
    AppInitializer.init(new String[] {""}, RuntimeEnvironment.getApplication());
    BookShelfPagerActivity shelf = wifiPage();

    AdapterView<?> grid = grid(shelf.getWindow().getDecorView(), shelf.pagerAdapter.listAdapters[1]);
    // The device holds a single book, so child 0 is film.gvi, and the click starts Videobook.
    grid.performItemClick(grid.getChildAt(0), 0, grid.getItemIdAtPosition(0));
    Intent open = shadowOf(shelf).getNextStartedActivity();
    assertEquals(Videobook.class.getName(), open.getComponent().getClassName());
    Videobook player = Robolectric.buildActivity(Videobook.class, open).setup().get();
    CustomVideoView video = (CustomVideoView) player.findViewById(R.id.video_view);
    ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(video)).getFakeSurfaceHolder();
    // Each registered callback gets surfaceCreated by hand, as when the surface comes up; the idle
    // then lets the player act on it.
    for (SurfaceHolder.Callback cb : holder.getCallbacks()) cb.surfaceCreated(holder); // the surface comes up
    shadowOf(Looper.getMainLooper()).idle();
    // The host's player fetches the address from the app's local server, which reads the device.
    HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(video.mediaPlayer).getSourceUri().toString()).openConnection();
    // The app's local server refuses the protected book with HTTP 403.
    assertEquals(403, c.getResponseCode());
    // The error listener is called by hand, and the activity answers it with the illegal rights
    // object message.
    shadowOf(video.mediaPlayer).invokeErrorListener(1, 0);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(player.getString(R.string.GSI_ERR_ILLEGALRIGHTOBJECT_EXCEPTION), shadowOf(dialog).getMessage().toString());
  }

  @Test
  public void deviceGepShowsItsTitleOpensAndProtectedOneIsRefused() throws Exception {
    // locked.gep carries a rights object as its rights entry, while plain.gep has no rights entry
    // at all.
    gep("locked.gep", "Locked Book", DrmTestFiles.rightsObject(DrmTestFiles.data("2020-01-01T00:00:00",
        "2099-01-01T00:00:00"), ""));
    gep("plain.gep", "Plain Story", null);
    device = WifiDeviceServer.start(0, deviceBooks);
    System.setProperty("gsiebook.wifi", device.host());
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0)); // the reader's music
    BookShelfPagerActivity shelf = wifiPage();
    // The shown titles come from each EPUB's metadata title, not from the file names.
    assertEquals(List.of("Locked Book", "Plain Story"), shown(shelf, "title"));

    TextView title = read(shelf, 1).findViewById(R.id.beldarex_title);
    // The title view fills in later, so the test waits up to 20 seconds for the plain book's
    // title, then reads its one paragraph from ReaderApp's main text view.
    assertTrue(Host.runUntil(() -> title.getText().toString().equals("Plain Story"), 20000));
    assertEquals("A quiet story of rivers.", ((ReaderApp) ReaderApp.getInstance()).mainTextView.getParagraph().getText());

    // Position 0 is the locked book, and its reader must end in a dialog with the illegal rights
    // object message.
    String refused = read(shelf, 0).getString(R.string.GSI_ERR_ILLEGALRIGHTOBJECT_EXCEPTION);
    assertTrue(Host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
        && refused.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 20000));
  }

  @Test
  public void deviceGebEndsInItsLicenceMessage() throws Exception {
    // A real PDF saved under a .geb name is expected to end in the IO error message, while the
    // protected package ends in the rights message.
    try (PDDocument pdf = new PDDocument()) {
      pdf.addPage(new PDPage());
      pdf.save(new File(deviceBooks, "Plain Copy.geb"));
    }
    String data = DrmTestFiles.data("2020-01-01T00:00:00", "2099-01-01T00:00:00");
    Files.write(new File(deviceBooks, "dcf.geb").toPath(), DrmTestFiles.dcf("cid:book-1", 1, new byte[64],
        DrmTestFiles.rightsObject(data, DrmTestFiles.digestOf(data)).getBytes()));
    device = WifiDeviceServer.start(0, deviceBooks);
    System.setProperty("gsiebook.wifi", device.host());
    BookShelfPagerActivity shelf = wifiPage();
    List<String> paths = shown(shelf, "file_path");
    String[] books = {"/nav/c/Plain Copy.geb", "/nav/c/dcf.geb"};
    int[] messages = {R.string.GSI_ERR_IO_EXCEPTION, R.string.GSI_ERR_ILLEGALRIGHTOBJECT_EXCEPTION};
    for (int i = 0; i < books.length; i++) {
      // Positions come from the shown paths, so the loop does not depend on the order in which the
      // page lists the books.
      int position = paths.indexOf(books[i]);
      AdapterView<?> grid = grid(shelf.getWindow().getDecorView(), shelf.pagerAdapter.listAdapters[1]);
      grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
      // The shelf starts this reader for a result, so the intent is taken from the for-result
      // record.
      Intent open = shadowOf(shelf).getNextStartedActivityForResult().intent;
      RendererActivity reader = Robolectric.buildActivity(RendererActivity.class, open).setup().get();
      String message = reader.getString(messages[i]);
      assertTrue(books[i], Host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
          && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 20000));
      // In both cases the reader is left with no document.
      assertEquals(null, reader.document);
    }
  }

  @Test
  public void unreachableDeviceLeavesPageEmpty() throws Exception {
    int port;
    // The port is found free and its socket closed at once, so nothing listens there when the
    // shelf syncs.
    try (ServerSocket s = new ServerSocket(0)) {
      port = s.getLocalPort();
    }
    System.setProperty("gsiebook.wifi", "127.0.0.1:" + port);
    BookShelfPagerActivity shelf = wifiPage();
    assertEquals(List.of(), shown(shelf, "file_path"));
    // The failed sync lists nothing and does not finish the shelf.
    assertFalse(shelf.isFinishing());
  }

  /** Starts the shelf, lets the first sync end, selects the second page and lets its sync end. */
  private static BookShelfPagerActivity wifiPage() throws Exception {
    BookShelfPagerActivity shelf = Robolectric.buildActivity(BookShelfPagerActivity.class).setup().get();
    // A hidden titleProgress marks the end of a sync, and each wait allows up to 30 seconds.
    assertTrue(Host.runUntil(() -> shelf.titleProgress.getVisibility() != View.VISIBLE, 30000));
    ((ViewPager) shelf.findViewById(R.id.pager)).setCurrentItem(1);
    shadowOf(Looper.getMainLooper()).idle();
    // Selecting page 1, the Wi-Fi page, starts that page's own sync, hence this second wait.
    assertTrue(Host.runUntil(() -> shelf.titleProgress.getVisibility() != View.VISIBLE, 30000));
    return shelf;
  }

  private static AdapterView<?> grid(View view, Object adapter) {
    // Depth-first search of the view tree for the AdapterView whose adapter is this exact object;
    // returns null when there is none.
    if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() == adapter) return (AdapterView<?>) view;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        AdapterView<?> found = grid(((ViewGroup) view).getChildAt(i), adapter);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** A column (file_path, title) of the books the second page shows. */
  private static List<String> shown(BookShelfPagerActivity shelf, String column) {
    // The page's adapter items are cursors positioned at each row, so the named column is read
    // from each one in turn.
    ShelfGridAdapter page = shelf.pagerAdapter.listAdapters[1];
    List<String> values = new ArrayList<>();
    for (int i = 0; i < page.getCount(); i++) {
      Cursor c = (Cursor) page.getItem(i);
      values.add(c.getString(c.getColumnIndex(column)));
    }
    return values;
  }

  /** Taps the book at position on the second page and starts the reader from the intent the shelf sends. */
  private static GSiEpubViewer read(BookShelfPagerActivity shelf, int position) {
    AdapterView<?> grid = grid(shelf.getWindow().getDecorView(), shelf.pagerAdapter.listAdapters[1]);
    // The item id is taken from the grid, as a real tap would pass it.
    grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
    Intent open = shadowOf(shelf).getNextStartedActivity();
    // The started intent is used to build GSiEpubViewer, so this helper fits only books the shelf
    // opens in that viewer.
    return Robolectric.buildActivity(GSiEpubViewer.class, open).setup().get();
  }

  /** A one-chapter EPUB saved on the device as name; with rights, it carries them as a protected book does. */
  private void gep(String name, String title, String rights) throws Exception {
    // Entries alternate name and content: the container, the package with the title, the one
    // chapter, then the rights.
    String[] entries = {"META-INF/container.xml", "<container><rootfiles><rootfile full-path=\"c.opf\"/></rootfiles></container>",
        "c.opf", "<package><metadata><title>" + title + "</title></metadata><manifest><item id=\"c\" href=\"c.xhtml\"/>"
            + "</manifest><spine><itemref idref=\"c\"/></spine></package>",
        "c.xhtml", "<html><body><p>A quiet story of rivers.</p></body></html>", "META-INF/rights.xml", rights};
    try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(deviceBooks, name)))) {
      // The loop stops at the first null content, so with rights null the rights entry is left
      // out; i + 1 stays in bounds because the array has an even length.
      for (int i = 0; i < entries.length && entries[i + 1] != null; i += 2) {
        zip.putNextEntry(new ZipEntry(entries[i]));
        zip.write(entries[i + 1].getBytes("UTF-8"));
      }
    }
  }
}
