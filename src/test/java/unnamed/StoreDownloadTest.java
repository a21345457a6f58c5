/*
 * Drives the web store and its download service end to end against a local StoreServer that serves
 * files from a temporary books folder, optionally at a limited byte rate. Each download test goes
 * through download(), which lets the page's card check refuse the order and then hands the same
 * queue to a DownloaderService started by hand. That service has a Messenger client that records
 * every message's what code and file name. runUntil idles the main looper until a condition holds
 * over those records, the service's tasks or the list's statuses. The list and report helpers open
 * activities from the service's notifications, and downloaded files are compared byte for byte
 * under a root folder on the mounted card.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.beldarex.gsiebook.Host;
import com.beldarex.gsiebook.OpenFileActivity;
import com.beldarex.gsiebook.R;
import com.beldarex.gsiebook.StartApp;
import com.beldarex.gsiebook.shelf.BookShelfPagerActivity;
import com.beldarex.web.download.DownloadFileListActivity;
import com.beldarex.web.download.DownloadFilesActivity;
import com.beldarex.web.download.DownloadJSInterface;
import com.beldarex.web.download.DownloaderService;
import com.beldarex.web.download.KeyCardJSInterface;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import standin.StoreServer;

/** The web store and its downloads, against the stand-in store on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class StoreDownloadTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  private File card, books;
  private StoreServer store;
  private final List<int[]> seen = new ArrayList<>(); // {what, index of name in names}
  /**
   * seen and seenNames grow together: entry i of each comes from the same message the registered
   * client received, so seen() matches them by one index.
   */
  private final List<String> seenNames = new ArrayList<>();

  @Before
  public void setUp() throws Exception {
    card = tmp.newFolder("card");
    books = tmp.newFolder("books");
    Host.mountStorage(card);
    // Registers the card folder's block counts with the StatFs shadow, so the card reports free
    // space, as getSDCardFreeSpace later checks.
    ShadowStatFs.registerStats(card, 100000, 100000, 100000);
  }

  @After
  public void tearDown() {
    if (store != null) store.stop();
  }

  private void startStore(int bytesPerSecond) throws Exception {
    // Port 0 lets the server take a free port; tests that must stop or scroll mid-download pass a
    // rate such as 200000, so a 300000-byte book takes about 1.5 seconds.
    store = StoreServer.start(0, books, bytesPerSecond);
    // Writes the store's home address as UTF-8 into a file at the top of the card; the first test
    // checks that the store page loads exactly this address.
    Files.write(new File(card, "beldarex_server_url.txt").toPath(), store.homeUrl().getBytes("UTF-8"));
  }

  private byte[] book(String name, int size) throws Exception {
    byte[] data = new byte[size];
    // Seeding Random with the size makes the content repeatable and gives books of different sizes
    // different bytes; the returned array is what the downloaded copy is compared with.
    new Random(size).nextBytes(data);
    Files.write(new File(books, name).toPath(), data);
    return data;
  }

  @Test
  public void logoOpensStoreAndButtonsWork() throws Exception {
    startStore(0);
    BookShelfPagerActivity shelf = Robolectric.buildActivity(BookShelfPagerActivity.class).setup().get();
    // The logo button stays disabled until the pull-to-refresh field holds
    // ServerConfig.LOGO_ENABLED.
    assertFalse(shelf.logoButton.isEnabled());
    ((EditText) shelf.findViewById(R.id.pull_to_refresh_text)).setText(ServerConfig.LOGO_ENABLED);
    assertTrue(shelf.logoButton.isEnabled());
    shelf.logoButton.performClick();
    Intent open = shadowOf(shelf).getNextStartedActivity();
    DownloadFilesActivity page = Robolectric.buildActivity(DownloadFilesActivity.class, open).setup().get();

    ShadowWebView web = shadowOf(page.webView);
    assertEquals(store.homeUrl(), web.getLastLoadedUrl());
    assertNotNull(web.getJavascriptInterface("Downloader"));
    KeyCardJSInterface keyCard = (KeyCardJSInterface) web.getJavascriptInterface("KeyCard");
    assertEquals("", keyCard.getSN()); // this device holds no key card
    assertEquals(card.getPath() + File.separator, keyCard.getCardPath());
    assertTrue(keyCard.getSDCardFreeSpace() > 0);
    keyCard.showToast("Download queued");
    assertEquals("Download queued", ShadowToast.getTextOfLatestToast());

    // The visited pages: the store page, then its About link.
    String about = store.homeUrl().replace("index.html", "about.html");
    // The shadow's history now holds the store page, then the About page, so Prev goes back to the
    // first and Next returns to the second.
    web.pushEntryToHistory(store.homeUrl());
    web.pushEntryToHistory(about);
    page.btnPrev.performClick();
    assertEquals(store.homeUrl(), page.webView.getUrl());
    page.btnNext.performClick();
    assertEquals(about, page.webView.getUrl());
    page.btnReload.performClick();
    page.btnStop.performClick();
    // Stop adds no reload, so after both presses the count is one.
    assertEquals(1, web.getReloadInvocations());
    // Links within the store load in the page; a link to another site opens in the browser.
    WebViewClient client = web.getWebViewClient();
    assertFalse(client.shouldOverrideUrlLoading(page.webView, about));
    assertTrue(client.shouldOverrideUrlLoading(page.webView, "http://example.org/help.html"));
    // The other site's address goes to a started activity as its data instead of being loaded into
    // the page.
    assertEquals("http://example.org/help.html", shadowOf(page).getNextStartedActivity().getDataString());
    page.btnBack.performClick();
    assertTrue(page.isFinishing());
  }

  @Test
  public void storePageQueuesFilesAndServiceFetchesThem() throws Exception {
    // The space in the first name is kept in the saved file's name, as the asserts below check.
    byte[] a = book("a b.geb", 300000), b = book("b.gvi", 70000);
    startStore(0);
    DownloaderService service = download(new String[] {"a b", "b"}, new String[] {"geb", "gvi"},
        store.bookUrl("a b.geb"), store.bookUrl("b.gvi"));
    // Done means no task is left and the client has seen code 7 for b.gvi, the last file in the
    // order; the wait allows 20 seconds.
    assertTrue(runUntil(service, () -> service.tasks.isEmpty() && seen(7, "b.gvi"), 20000));

    assertArrayEquals(a, Files.readAllBytes(new File(card, "beldarex_root/a b.geb").toPath()));
    assertArrayEquals(b, Files.readAllBytes(new File(card, "beldarex_root/b.gvi").toPath()));
    // The client saw codes 10 and 7 for each file, and at least one 5 while the larger a b.geb was
    // on its way.
    assertTrue(seen(10, "a b.geb") && seen(5, "a b.geb") && seen(7, "a b.geb") && seen(10, "b.gvi"));
    // The finished report opens the list with every file's status and sizes.
    DownloadQueue queue = reportQueue();
    assertEquals(List.of("a b.geb", "b.gvi"), queue.names);
    assertEquals(List.of(7, 7), queue.statuses);
    assertEquals(List.of(300000, 70000), queue.totalSizes);
    assertEquals(List.of(300000, 70000), queue.downloadedSizes);
  }

  @Test
  public void fileListStopsRetriesAndOpens() throws Exception {
    byte[] a = book("a.geb", 300000);
    book("b.gvi", 300000);
    // At 200000 bytes a second, each 300000-byte book needs about 1.5 seconds, which leaves time
    // to stop a.geb while it downloads.
    startStore(200000);
    DownloaderService service = download(new String[] {"a", "b"}, new String[] {"geb", "gvi"},
        store.bookUrl("a.geb"), store.bookUrl("b.gvi"));
    // a second order waits as a second task
    byte[] c = book("c.gep", 1000);
    // Start id 2 follows the id 1 that download() used, and the second queue targets the same card
    // base path.
    service.onStartCommand(new Intent(RuntimeEnvironment.getApplication(), DownloaderService.class).putExtra(
        "com.beldarex.web.download.queue", new DownloadQueue(new String[] {"c.gep"}, new String[] {store.bookUrl("c.gep")},
            DownloadFilesActivity.findCardStorage().getBasePath())), 0, 2);
    // the progress notification is up once the first progress report has come
    assertTrue(runUntil(service, () -> seen(5, "a.geb"), 10000));
    DownloadFileListActivity list = openList(service);
    Application app = RuntimeEnvironment.getApplication();
    // The list shows only the first order's two files; c.gep, which belongs to the second task, is
    // not among its rows.
    assertEquals(2, list.getListAdapter().getCount());
    assertEquals("a.geb", rowText(list, 0));

    press(list, 0); // a.geb is downloading: stop
    // The stop sets status 3 in the list's own queue right after the press, while the service's
    // code 3 for a.geb reaches the client later.
    assertEquals(3, list.downloadQueue.getStatus(0));
    assertTrue(runUntil(service, () -> seen(3, "a.geb"), 10000));
    // The stopped file keeps its partial bytes, fewer than the book has.
    assertTrue(new File(card, "beldarex_root/a.geb").length() < a.length);
    shadowOf(app).clearStartedServices(); // the list's bind
    press(list, 0); // stopped: retry, taken by the running task alone
    // No service start is recorded while a task is still running; the next test shows the same
    // press starting the service once every task has ended.
    assertNull(shadowOf(app).peekNextStartedService());
    assertTrue(runUntil(service, () -> service.tasks.isEmpty()
        && list.downloadQueue.getStatus(0) == 7 && list.downloadQueue.getStatus(1) == 7, 20000));
    assertArrayEquals(a, Files.readAllBytes(new File(card, "beldarex_root/a.geb").toPath()));
    // Both the retried a.geb and the second order's c.gep are complete, byte for byte.
    assertArrayEquals(c, Files.readAllBytes(new File(card, "beldarex_root/c.gep").toPath()));

    press(list, 0); // done: open
    Intent view = shadowOf(list).getNextStartedActivity();
    // Pressing a finished row sends a view intent for the saved file, typed application/geb, which
    // the package manager resolves to OpenFileActivity.
    assertEquals("application/geb", view.getType());
    assertEquals(new File(card, "beldarex_root/a.geb").getPath(), view.getData().getPath());
    assertEquals(OpenFileActivity.class.getName(),
        app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
  }

  @Test
  public void retryAfterEveryDownloadEndedStartsTheServiceAgain() throws Exception {
    byte[] a = book("a.geb", 300000);
    startStore(200000);
    DownloaderService service = download(new String[] {"a"}, new String[] {"geb"}, store.bookUrl("a.geb"));
    // the progress notification is up once the first progress report has come
    assertTrue(runUntil(service, () -> seen(5, "a.geb"), 10000));
    DownloadFileListActivity list = openList(service);
    press(list, 0); // stop
    // Once stopped, the only task ends, so the service has nothing left to run.
    assertTrue(runUntil(service, () -> service.tasks.isEmpty(), 10000));
    shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices(); // the list's bind
    press(list, 0); // retry, with no download running
    // With no download running, the retry starts DownloaderService again; Robolectric only records
    // the start, so the test delivers that intent itself with start id 2.
    Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    assertEquals(DownloaderService.class.getName(), again.getComponent().getClassName());
    service.onStartCommand(again, 0, 2);
    assertTrue(runUntil(service, () -> service.tasks.isEmpty() && list.downloadQueue.getStatus(0) == 7, 20000));
    assertArrayEquals(a, Files.readAllBytes(new File(card, "beldarex_root/a.geb").toPath()));
  }

  @Test
  public void scrolledFileListShowsEachEntryInItsRow() throws Exception {
    // exts and urls are filled in the loop; only the first book is a large geb, and the seven
    // others are small pdfs.
    String[] names = {"a", "b", "c", "d", "e", "f", "g", "h"}, exts = new String[8], urls = new String[8];
    for (int i = 0; i < 8; i++) {
      exts[i] = i == 0 ? "geb" : "pdf";
      // At 200000 bytes a second, the 1000000-byte a.geb takes about five seconds, long enough to
      // scroll the list while it downloads; each 1000-byte pdf takes about 5 ms.
      book(names[i] + "." + exts[i], i == 0 ? 1000000 : 1000);
    }
    startStore(200000);
    for (int i = 0; i < 8; i++) urls[i] = store.bookUrl(names[i] + "." + exts[i]);
    DownloaderService service = download(names, exts, urls);
    assertTrue(runUntil(service, () -> seen(5, "a.geb"), 10000));
    DownloadFileListActivity list = openList(service);
    ListView rows = list.getListView();
    // Selecting position 5 scrolls the list so its first visible child is no longer row 0; the
    // idle lets the layout settle before it is read.
    rows.setSelection(5); // scrolled down while a.geb downloads
    shadowOf(Looper.getMainLooper()).idle();
    int first = rows.getFirstVisiblePosition();
    assertTrue(first > 0 && list.downloadQueue.getStatus(0) == 10);
    assertTrue(runUntil(service, () -> service.tasks.isEmpty() && seen(7, "h.pdf"), 20000));
    for (int i = 0; i < rows.getChildCount(); i++) {
      // Child views count from the first visible row, so child i shows entry first + i; with first
      // above 0, every visible row is one of the pdfs.
      assertEquals(names[first + i] + ".pdf", rowText(list, i));
      assertEquals("100%", ((TextView) rows.getChildAt(i).findViewById(R.id.TextView_PercentageText)).getText().toString());
    }
    // Child 0 is the first visible row, a pdf rather than a.geb, so the press shows the
    // unsupported-media toast and starts nothing.
    press(list, 0); // done, but no book type this app opens
    assertEquals(list.getString(R.string.message_unsupported_media_to_play), ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(list).getNextStartedActivity());
  }

  @Test
  public void slowStoreHeaderInPartsGivesTheWholeBook() throws Exception {
    byte[] a = book("a.geb", 2000);
    startStore(1000); // the header comes in two parts, 32 ms apart
    DownloaderService service = download(new String[] {"a"}, new String[] {"geb"}, store.bookUrl("a.geb"));
    assertTrue(runUntil(service, () -> service.tasks.isEmpty() && seen(7, "a.geb"), 20000));
    assertArrayEquals(a, Files.readAllBytes(new File(card, "beldarex_root/a.geb").toPath()));
  }

  @Test
  public void nextSyncShowsDownloadedBook() throws Exception {
    // PDFBox writes a real one-page PDF, unlike the random bytes book() produces.
    try (PDDocument doc = new PDDocument()) {
      doc.addPage(new PDPage());
      doc.save(new File(books, "guide.pdf"));
    }
    startStore(0);
    DownloaderService service = download(new String[] {"guide"}, new String[] {"pdf"}, store.bookUrl("guide.pdf"));
    assertTrue(runUntil(service, () -> service.tasks.isEmpty() && seen(7, "guide.pdf"), 20000));

    BookShelfPagerActivity shelf = Robolectric.buildActivity(BookShelfPagerActivity.class).setup().get();
    // titleProgress hides once the shelf's sync ends; the titles are read only after that, with up
    // to 30 seconds allowed.
    assertTrue(Host.runUntil(() -> shelf.titleProgress.getVisibility() != View.VISIBLE, 30000));
    List<String> titles = StartApp.shownTitles(shelf.getWindow().getDecorView());
    assertTrue(titles.toString(), titles.contains("guide.pdf"));
  }

  @Test
  public void missingFileAndRefusedHeaderEndInTheirStatus() throws Exception {
    book("a.geb", 1000);
    startStore(0);
    // The same book's address without its query part; this entry is expected to end in status 12,
    // like the page that is not a book.
    String refusedUrl = store.bookUrl("a.geb").replace("?pointer=0", "");
    // the last link gives the store's page, not a book
    DownloaderService service = download(new String[] {"missing", "refused", "page"}, new String[] {"geb", "geb", "geb"},
        store.bookUrl("missing.geb"), refusedUrl, store.homeUrl());
    // Waits for page.geb, the last file, to reach 12; missing.geb ends in 15 instead.
    assertTrue(runUntil(service, () -> service.tasks.isEmpty() && seen(12, "page.geb"), 20000));
    assertTrue(seen(15, "missing.geb") && seen(12, "refused.geb"));
    assertEquals(List.of(15, 12, 12), reportQueue().statuses);
    assertFalse(new File(card, "beldarex_root/missing.geb").exists());
    assertFalse(new File(card, "beldarex_root/refused.geb").exists());
    // None of the failed entries leaves a file on the card.
    assertFalse(new File(card, "beldarex_root/page.geb").exists());
  }

  /**
   * Opens the store and does the page's part: Downloader.download for the order's card. The card
   * check refuses it (the order's card is not in this device), so the run begins behind the check:
   * the queue DownloadFilesHandler builds goes to DownloaderService, with a client registered.
   */
  private DownloaderService download(String[] names, String[] exts, String... urls) throws Exception {
    DownloadFilesActivity page = Robolectric.buildActivity(DownloadFilesActivity.class).setup().get();
    DownloadJSInterface downloader = (DownloadJSInterface) shadowOf(page.webView).getJavascriptInterface("Downloader");
    // The page's call gets copies of the urls and names; it returns true, yet because the card
    // check refuses the order's card, no service start is recorded.
    assertTrue(downloader.download(StoreServer.ORDER_CARD, urls.clone(), names.clone(), exts));
    shadowOf(Looper.getMainLooper()).idle();
    NotificationManager nm = (NotificationManager) page.getSystemService(Context.NOTIFICATION_SERVICE);
    assertNotNull(shadowOf(nm).getNotification(1000)); // wrong card
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());

    // The request is built from the same arrays as the page's call, and its queue points at the
    // card storage's base path.
    DownloadRequest request = new DownloadRequest(StoreServer.ORDER_CARD, urls, names.clone(), exts);
    DownloadQueue queue = new DownloadQueue(request.filenames, request.urls,
        DownloadFilesActivity.findCardStorage().getBasePath());
    Intent intent = new Intent(page, DownloaderService.class);
    intent.putExtra("com.beldarex.web.download.queue", queue);
    // create() runs only the service's onCreate, so the client below is registered before the
    // first start command sends any download message.
    ServiceController<DownloaderService> controller = Robolectric.buildService(DownloaderService.class, intent).create();
    // Message code 1 registers replyTo as a client of the service's messenger.
    Message register = Message.obtain(null, 1);
    register.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message msg) {
        // The handler runs on the main looper, so the records grow only while that looper is
        // idled, as runUntil does.
        seen.add(new int[] {msg.what});
        seenNames.add((String) msg.obj);
      }
    });
    controller.get().messenger.send(register);
    // Flags 0 and start id 1; this command hands the service the queue carried in the intent.
    controller.startCommand(0, 1);
    return controller.get();
  }

  private boolean seen(int what, String name) {
    for (int i = 0; i < seen.size(); i++) {
      if (seen.get(i)[0] == what && name.equals(seenNames.get(i))) return true;
    }
    return false;
  }

  /** Idles the main loop (where the service's handler and the task's results run). */
  private static boolean runUntil(DownloaderService service, BooleanSupplier done, long millis) throws Exception {
    // Wall-clock deadline: each pass idles the main looper so queued messages and task results
    // run, then sleeps 10 ms so background work can move on before the next check.
    long end = System.currentTimeMillis() + millis;
    while (System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      if (done.getAsBoolean()) return true;
      Thread.sleep(10);
    }
    // Returns false at the deadline instead of throwing, so the caller's assertTrue reports the
    // timeout.
    return false;
  }

  /** The service's notification with this layout; its content intent opens the download list. */
  private Notification notification(int layout) {
    NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.NOTIFICATION_SERVICE);
    for (Notification n : shadowOf(nm).getAllNotifications()) {
      // Only a notification whose content intent names a component counts, because the callers
      // build an activity from that saved intent.
      if (n.contentView != null && n.contentView.getLayoutId() == layout && n.contentIntent != null
          && shadowOf(n.contentIntent).getSavedIntent().getComponent() != null) return n;
    }
    throw new AssertionError("no notification with layout " + layout);
  }

  /** Opens the download list from the service's progress notification, bound to the service. */
  private DownloadFileListActivity openList(DownloaderService service) {
    Notification progress = notification(R.layout.download_progress);
    Application app = RuntimeEnvironment.getApplication();
    // The list binds to DownloaderService; this maps that binding to the running service's binder,
    // so the list talks to the very service the test drives.
    shadowOf(app).setComponentNameAndServiceForBindService(
        new ComponentName(app, DownloaderService.class), service.onBind(null));
    // The list is built from the progress notification's saved intent, as a tap on the
    // notification would start it.
    DownloadFileListActivity list = Robolectric.buildActivity(DownloadFileListActivity.class,
        shadowOf(progress.contentIntent).getSavedIntent()).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    return list;
  }

  /** The queue of the finished report's list (download_report notification). */
  private DownloadQueue reportQueue() {
    // The report's content intent must open DownloadFileListActivity and carries the finished
    // queue as a serializable extra.
    Intent intent = shadowOf(notification(R.layout.download_report).contentIntent).getSavedIntent();
    assertEquals(DownloadFileListActivity.class.getName(), intent.getComponent().getClassName());
    return (DownloadQueue) intent.getSerializableExtra("com.beldarex.web.download.queue");
  }

  private static String rowText(DownloadFileListActivity list, int row) {
    // row is a child index of the ListView, counted from the first visible row, not an adapter
    // position.
    return ((TextView) list.getListView().getChildAt(row).findViewById(R.id.TextView_fileName)).getText().toString();
  }

  private static void press(DownloadFileListActivity list, int row) {
    list.getListView().getChildAt(row).findViewById(R.id.ImageViewButton).performClick();
    // Idling after the click lets everything the click posts to the main looper finish before the
    // caller asserts.
    shadowOf(Looper.getMainLooper()).idle();
  }
}
