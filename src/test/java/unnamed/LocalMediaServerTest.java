package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.net.Uri;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Arrays;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's local streaming server, asked over real HTTP the way the player asks it. */
@RunWith(RobolectricTestRunner.class)
public class LocalMediaServerTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @After
  public void stop() {
    AppInitializer.release();
    System.setProperty("gsiebook.wifi", "127.0.0.1:1");
  }

  /** Starts the server on a free port, as the app start does. */
  static void startServer() throws IOException {
    AppInitializer.release();
    try (ServerSocket s = new ServerSocket(0)) {
      ServerConfig.port = s.getLocalPort();
    }
    AppInitializer.init(new String[] {""}, RuntimeEnvironment.getApplication());
  }

  /** The address Videobook and the book cover build for a path. */
  static String address(String path) {
    return "http://127.0.0.1:" + ServerConfig.port + "/" + Uri.encode(path.substring(1));
  }

  @Test
  public void servesMp4WithRangeIndexAndWifi() throws Exception {
    byte[] data = new byte[100];
    for (int i = 0; i < data.length; i++) data[i] = (byte) i;
    File mp4 = new File(tmp.getRoot(), "clip one.mp4");
    try (FileOutputStream out = new FileOutputStream(mp4)) {
      out.write(data);
    }
    startServer();

    // content index .2 stripped, bytes 10..19 of the file
    HttpURLConnection c = (HttpURLConnection) new URL(address(mp4.getPath() + ".2")).openConnection();
    c.setRequestProperty("Range", "bytes=10-19");
    assertEquals(206, c.getResponseCode());
    assertEquals("bytes 10-19/100", c.getHeaderField("Content-Range"));
    assertArrayEquals(Arrays.copyOfRange(data, 10, 20), body(c.getInputStream()));

    // .wifi: fetched from the Wi-Fi device, here pointed at this machine's server
    System.setProperty("gsiebook.wifi", "127.0.0.1:" + ServerConfig.port);
    c = (HttpURLConnection) new URL(address(mp4.getPath() + ".wifi")).openConnection();
    assertEquals(200, c.getResponseCode());
    assertArrayEquals(data, body(c.getInputStream()));

    // a missing file
    c = (HttpURLConnection) new URL(address(tmp.getRoot() + "/gone.mp4")).openConnection();
    assertEquals(404, c.getResponseCode());
  }

  @Test
  public void protectedKindWithoutKeyCardIsRefused() throws Exception {
    File gvi = tmp.newFile("film.gvi");
    try (FileOutputStream out = new FileOutputStream(gvi)) {
      out.write(new byte[64]);
    }
    startServer();
    HttpURLConnection c = (HttpURLConnection) new URL(address(gvi.getPath())).openConnection();
    assertEquals(403, c.getResponseCode());
    assertEquals(-4, com.beldarex.common.GSiDataSource.GetEFileStatus());
  }

  static byte[] body(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[4096];
    for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
    in.close();
    return out.toByteArray();
  }
}
