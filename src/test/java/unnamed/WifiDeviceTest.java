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
import android.support.v4.view.ViewPager;
import com.beldarex.gsiebook.Host;
import com.beldarex.gsiebook.CustomVideoView;
import com.beldarex.gsiebook.R;
import com.beldarex.gsiebook.Videobook;
import com.beldarex.gsiebook.shelf.BookShelfPagerActivity;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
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

/** The shelf's second page: books on the Wi-Fi storage device (issue 9), against its stand-in. */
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
    System.setProperty("gsiebook.wifi", "127.0.0.1:1");
    AppInitializer.release();
  }

  @Test
  public void secondPageListsDeviceBooks() throws Exception {
    Files.write(new File(deviceBooks, "story.geb").toPath(), new byte[3000]);
    Files.write(new File(deviceBooks, "notes.txt").toPath(), new byte[10]);
    device = WifiDeviceServer.start(0, deviceBooks);
    System.setProperty("gsiebook.wifi", device.host());

    BookShelfPagerActivity shelf = wifiPage();
    assertEquals(List.of("/nav/c/story.geb"), paths(shelf));
    Cursor rows = shelf.getContentResolver().query(BookProviderConstants.booksUri,
        new String[] {"file_length"}, "wifi_content = ?", new String[] {"1"}, null);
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
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(120000, 0));
    AppInitializer.release(); // the app's local media server, on a free port
    try (ServerSocket s = new ServerSocket(0)) {
      ServerConfig.port = s.getLocalPort();
    }
    AppInitializer.init(new String[] {""}, RuntimeEnvironment.getApplication());
    BookShelfPagerActivity shelf = wifiPage();

    AdapterView<?> grid = grid(shelf.getWindow().getDecorView(), shelf.pagerAdapter.listAdapters[1]);
    grid.performItemClick(grid.getChildAt(0), 0, grid.getItemIdAtPosition(0));
    Intent open = shadowOf(shelf).getNextStartedActivity();
    assertEquals(Videobook.class.getName(), open.getComponent().getClassName());
    Videobook player = Robolectric.buildActivity(Videobook.class, open).setup().get();
    CustomVideoView video = (CustomVideoView) player.findViewById(R.id.video_view);
    ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(video)).getFakeSurfaceHolder();
    for (SurfaceHolder.Callback cb : holder.getCallbacks()) cb.surfaceCreated(holder); // the surface comes up
    shadowOf(Looper.getMainLooper()).idle();
    // The host's player fetches the address from the app's local server, which reads the device.
    HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(video.mediaPlayer).getSourceUri().toString()).openConnection();
    assertEquals(403, c.getResponseCode());
    shadowOf(video.mediaPlayer).invokeErrorListener(1, 0);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(player.getString(R.string.GSI_ERR_ILLEGALRIGHTOBJECT_EXCEPTION), shadowOf(dialog).getMessage().toString());
  }

  @Test
  public void unreachableDeviceLeavesPageEmpty() throws Exception {
    int port;
    try (ServerSocket s = new ServerSocket(0)) {
      port = s.getLocalPort();
    }
    System.setProperty("gsiebook.wifi", "127.0.0.1:" + port);
    BookShelfPagerActivity shelf = wifiPage();
    assertEquals(List.of(), paths(shelf));
    assertFalse(shelf.isFinishing());
  }

  /** Starts the shelf, lets the first sync end, selects the second page and lets its sync end. */
  private static BookShelfPagerActivity wifiPage() throws Exception {
    BookShelfPagerActivity shelf = Robolectric.buildActivity(BookShelfPagerActivity.class).setup().get();
    assertTrue(Host.runUntil(() -> shelf.titleProgress.getVisibility() != View.VISIBLE, 30000));
    ((ViewPager) shelf.findViewById(R.id.pager)).setCurrentItem(1);
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(Host.runUntil(() -> shelf.titleProgress.getVisibility() != View.VISIBLE, 30000));
    return shelf;
  }

  private static AdapterView<?> grid(View view, Object adapter) {
    if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() == adapter) return (AdapterView<?>) view;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        AdapterView<?> found = grid(((ViewGroup) view).getChildAt(i), adapter);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** The file paths of the books the second page shows. */
  private static List<String> paths(BookShelfPagerActivity shelf) {
    ShelfGridAdapter page = shelf.pagerAdapter.listAdapters[1];
    List<String> paths = new ArrayList<>();
    for (int i = 0; i < page.getCount(); i++) {
      Cursor c = (Cursor) page.getItem(i);
      paths.add(c.getString(c.getColumnIndex("file_path")));
    }
    return paths;
  }
}
