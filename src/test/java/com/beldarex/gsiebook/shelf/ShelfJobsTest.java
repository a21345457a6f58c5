/*
 * Drives the shelf from its launcher activity against a temporary book folder. Each test writes
 * PDF or EPUB files or inserts provider rows through ShelfTestBase, starts BookShelfPagerActivity,
 * and waits for its sync to hide the title progress. It then checks the grid cursors, the books
 * provider rows, the dialogs shown and the intents started. Scan and eject broadcasts only reach
 * their receivers once the main looper is idled, so every broadcast is followed by idle() or
 * sync() before anything is asserted.
 */
package com.beldarex.gsiebook.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import com.beldarex.gsiebook.Book;
import com.beldarex.gsiebook.GSiSyncService;
import com.beldarex.gsiebook.Host;
import com.beldarex.gsiebook.R;
import com.beldarex.gsiebook.RendererActivity;
import com.beldarex.gsiebook.StartApp;
import com.obderex.gsiepub.GSiEpubViewer;
import java.io.File;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import unnamed.BookFactory;
import unnamed.BookProviderConstants;
import unnamed.ImageLoadTask;
import unnamed.ServerConfig;

/** The shelf's jobs, each driven from the launcher as a user would. */
public class ShelfJobsTest extends ShelfTestBase {

  @Test
  public void launcherShowsImportedBooks() throws Exception {
    // The file is kept because its path is the key used below to read its row back from the
    // provider.
    File a = pdf("a.pdf");
    epub("b.epub");
    // An empty books.db is created in the app's internal databases folder before the shelf starts,
    // so the last assertion can check that nothing named books.db appears at the root of external
    // storage.
    File db = new File(Environment.getDataDirectory(), "data/com.beldarex.gsiebook/databases/books.db");
    db.getParentFile().mkdirs();
    db.createNewFile();
    BookShelfPagerActivity shelf = startShelf();
    // containsAll is used so the check holds whatever order the grid shows the two titles in.
    assertTrue(StartApp.shownTitles(shelf.getWindow().getDecorView()).containsAll(Arrays.asList("a.pdf", "b.epub")));
    // Mode 1 is the state right after launch; deleteModeDeletesBookAndAlbum shows the delete
    // button moving it to 3.
    assertEquals(1, shelf.mode);
    assertFalse(new File(Environment.getExternalStorageDirectory(), "books.db").exists());
    // A synced book passes through a parcel, as an Intent's extra would carry it.
    Parcel p = Parcel.obtain();
    // Selecting by file_path yields exactly the row the sync made for a.pdf; moveToFirst relies on
    // startShelf having waited for that sync.
    try (Cursor c = app.getContentResolver().query(BookProviderConstants.booksUri, null, "file_path=?",
        new String[] {a.getPath()}, null)) {
      c.moveToFirst();
      p.writeParcelable(BookFactory.fromCursor(c), 0);
    }
    // Without rewinding to 0, readParcelable would start reading after the data just written and
    // find nothing.
    p.setDataPosition(0);
    Book back = p.readParcelable(Book.class.getClassLoader());
    // A plain PDF row carries its file name as title, the path must survive the parcel unchanged,
    // and the issue date is compared as text through the provider's dateFormat.
    assertEquals(Arrays.asList("a.pdf", a.getPath(), "2011/11/02"),
        Arrays.asList(back.title, back.filePath, BookProviderConstants.dateFormat.format(back.issueDate)));
  }

  @Test
  public void scanFinishedSyncsAgainDroppingGoneFiles() throws Exception {
    // This book is synced once at start and deleted afterwards; the added book exists only after
    // the first sync, so only the rescan can pick it up.
    File gone = pdf("a.pdf");
    BookShelfPagerActivity shelf = startShelf();
    assertTrue(gone.delete());
    File added = pdf("new/c.pdf");
    // The broadcast carries the books folder as a file URI; its receiver runs only when idle()
    // drains the main looper.
    app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED, Uri.fromFile(books)));
    idle();
    // A visible titleProgress right after the broadcast shows the sync restarted; sync() then
    // waits for it to hide again.
    assertEquals(View.VISIBLE, shelf.titleProgress.getVisibility());
    sync(shelf);
    // rows() lists every provider row, so this equality proves the deleted book's row was removed,
    // not just left out of the grid.
    assertEquals(Arrays.asList(added.getPath()), rows());
    assertEquals(Arrays.asList("c.pdf"), titles(shelf, 0));
    // The system restarts the sticky sync service after a process kill with no intent.
    assertTrue(added.delete());
    // A service built on its own has no shelf to show progress, so completion is polled on the
    // provider rows rather than on titleProgress.
    Robolectric.buildService(GSiSyncService.class).create().get().onStartCommand(null, 0, 2);
    assertTrue(Host.runUntil(() -> rows().isEmpty(), 10000));
  }

  @Test
  public void albumOpensInTrackOrderBackReturnsAndPageOneShowsWifiBooks() throws Exception {
    // The album's tracks are inserted as 2 then 1, opposite to the order expected inside the
    // album, and wifi 1 stores far.geb under the /nav/c/ prefix so it belongs on page 1.
    insertRow(pdf("s/two.pdf"), "Second", "Poems", 2, 0);
    insertRow(pdf("s/one.pdf"), "First", "Poems", 1, 0);
    insertRow(pdf("single.pdf"), "Single", null, 0, 0);
    insertRow(new File(books, "far.geb"), "Far", null, 0, 1);
    BookShelfPagerActivity shelf = startShelf();
    // Page 0 shows the album as one entry named after it, next to the single book; the wifi row is
    // not on this page.
    assertEquals(Arrays.asList("Poems", "Single"), titles(shelf, 0));
    tap(grid(shelf, 0), "Poems");
    // Inside the album the order is trackIndex 1 then 2, not the order of insertion.
    assertEquals(Arrays.asList("First", "Second"), titles(shelf, 0));
    assertEquals("Poems", shelf.albumNameView.getText().toString());
    // With an album open, back returns to the top level instead of finishing the shelf.
    shelf.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    assertEquals(Arrays.asList("Poems", "Single"), titles(shelf, 0));
    ((ViewPager) shelf.findViewById(R.id.pager)).setCurrentItem(1, false);
    sync(shelf);
    assertEquals(Arrays.asList("Far"), titles(shelf, 1));
  }

  @Test
  public void tapOpensByKindAndReturnStampsLastViewed() throws Exception {
    File a = pdf("a.pdf");
    File b = epub("b.epub");
    BookShelfPagerActivity shelf = startShelf();
    ShadowActivity shadow = shadowOf(shelf);
    tap(grid(shelf, 0), "a.pdf");
    // The tap must have started an activity for a result; this takes that intent from the shadow.
    ShadowActivity.IntentForResult opened = shadow.getNextStartedActivityForResult();
    assertEquals(RendererActivity.class.getName(), opened.intent.getComponent().getClassName());
    assertEquals("pdf://" + a.getPath(), opened.intent.getDataString());
    assertEquals(100, opened.requestCode);
    // Returning result code 0 for the recorded intent delivers it to onActivityResult under
    // request code 100.
    shadow.receiveResult(opened.intent, 0, null);
    try (Cursor c = app.getContentResolver().query(BookProviderConstants.booksUri, new String[] {"last_viewed"},
        "file_path=?", new String[] {a.getPath()}, null)) {
      c.moveToFirst();
      // A row from the sync is compared with 10000000, the last_viewed value insertRow writes, so
      // the return must have stored a different time.
      assertNotEquals(10000000L, c.getLong(0));
    }
    tap(grid(shelf, 0), "b.epub");
    Intent epub = shadow.getNextStartedActivityForResult().intent;
    // EPUB books open GSiEpubViewer and get the path as the BookPath extra instead of as intent
    // data.
    assertEquals(GSiEpubViewer.class.getName(), epub.getComponent().getClassName());
    assertEquals(b.getPath(), epub.getStringExtra("BookPath"));
  }

  @Test
  public void searchFiltersByTitleAndHiddenCommandEnablesLogo() throws Exception {
    pdf("moby.pdf");
    pdf("emma.pdf");
    BookShelfPagerActivity shelf = startShelf();
    // The search field sits in the grid's parent layout under the pull_to_refresh_text id.
    EditText field = (EditText) ((View) grid(shelf, 0).getParent()).findViewById(R.id.pull_to_refresh_text);
    field.setText("emm");
    // Filtering finishes later than setText, so the cursor is polled; "emm" matches emma.pdf and
    // not moby.pdf.
    assertTrue(Host.runUntil(() -> titles(shelf, 0).equals(Arrays.asList("emma.pdf")), 10000));
    field.setText("no such book");
    assertTrue(Host.runUntil(() -> titles(shelf, 0).isEmpty(), 10000));
    // The logo button stays disabled for ordinary searches and is enabled as soon as the field
    // holds ServerConfig.LOGO_ENABLED, with no waiting.
    assertFalse(shelf.logoButton.isEnabled());
    field.setText(ServerConfig.LOGO_ENABLED);
    assertTrue(shelf.logoButton.isEnabled());
  }

  @Test
  public void longPressShowsInfo() throws Exception {
    File a = pdf("a.pdf");
    BookShelfPagerActivity shelf = startShelf();
    assertTrue("long press consumed, so no click follows", longPress(grid(shelf, 0), "a.pdf"));
    Dialog info = ShadowDialog.getLatestDialog();
    assertTrue(info.isShowing());
    assertEquals("a.pdf", ((TextView) info.findViewById(R.id.TextView_Title)).getText().toString());
    // endsWith is used because the view puts a label in front of the path; the date check below
    // works the same way.
    assertTrue(((TextView) info.findViewById(R.id.TextView_fName)).getText().toString().endsWith(a.getPath()));
    assertTrue(((TextView) info.findViewById(R.id.TextView_Issuer_date)).getText().toString().endsWith("2011/11/02"));
  }

  @Test
  public void deleteModeDeletesBookAndAlbum() throws Exception {
    File a = pdf("a.pdf");
    File one = pdf("s/one.pdf");
    insertRow(one, "First", "Poems", 1, 0);
    BookShelfPagerActivity shelf = startShelf();
    // The cover is cached under the book's path, so the test can later check that deleting the
    // book evicts it.
    new ImageLoadTask(a.getPath()).execute(new byte[][] {png()});
    assertTrue(Host.runUntil(() -> ImageLoadTask.getCached(a.getPath()) != null, 10000));
    shelf.findViewById(R.id.delBtn).performClick();
    // In mode 3 a tap on a cell opens a delete dialog instead of a reader.
    assertEquals(3, shelf.mode);
    tap(grid(shelf, 0), "a.pdf");
    ShadowDialog.getLatestDialog().findViewById(R.id.Button_Delete).performClick();
    idle();
    assertFalse(a.exists());
    // Deleting a book drops its cached cover too.
    assertNull(ImageLoadTask.getCached(a.getPath()));
    // Only the album's row is left, which the second half of the test deletes.
    assertEquals(Arrays.asList(one.getPath()), rows());
    tap(grid(shelf, 0), "Poems");
    ShadowDialog.getLatestDialog().findViewById(R.id.Button_Delete).performClick();
    // Deleting an album shows a ProgressDialog while its files are removed, so the test polls
    // until the file is gone and the dialog is dismissed.
    Dialog progress = ShadowDialog.getLatestDialog();
    assertTrue(progress instanceof ProgressDialog && progress.isShowing());
    assertTrue(Host.runUntil(() -> !one.exists() && !progress.isShowing(), 10000));
    assertTrue(rows().isEmpty());
    assertTrue(titles(shelf, 0).isEmpty());
  }

  @Test
  public void ejectDropsLocalBooksAndClearsCovers() throws Exception {
    pdf("a.pdf");
    insertRow(new File(books, "far.geb"), "Far", null, 0, 1);
    BookShelfPagerActivity shelf = startShelf();
    // The cache key is an arbitrary string with no book behind it, so the eject must clear every
    // cover, not just those of local books.
    ImageLoadTask cover = new ImageLoadTask("key");
    cover.execute(new byte[][] {png()});
    assertTrue(Host.runUntil(() -> ImageLoadTask.getCached("key") != null, 10000));
    // The eject broadcast names the books folder; idle() then runs its receivers.
    app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT, Uri.fromFile(books)));
    idle();
    // Local rows are dropped while the wifi row under /nav/c/ is kept.
    assertEquals(Arrays.asList("/nav/c/far.geb"), rows());
    assertNull(ImageLoadTask.getCached("key"));
    // Page 0 shows no local book after the eject.
    assertTrue(titles(shelf, 0).isEmpty());
  }

  /**
   * Compresses a 4x4 ARGB_8888 bitmap to PNG (the quality of 100 is ignored for PNG), giving real
   * image bytes for ImageLoadTask to work on.
   */
  private static byte[] png() {
    Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
    b.compress(Bitmap.CompressFormat.PNG, 100, out);
    return out.toByteArray();
  }
}
