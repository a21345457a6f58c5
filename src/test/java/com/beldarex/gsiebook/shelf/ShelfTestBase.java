/*
 * Sets up the device storage and launcher for the shelf tests. Before each test it takes the
 * Robolectric application, gives GSieBook a new GSiReceiverHandler, and mounts a canonical books
 * folder from a TemporaryFolder through Host. Subclasses make books with pdf, epub or insertRow,
 * call startShelf (which waits for the first sync), and read the screen through grid, titles,
 * cell, tap and longPress and the provider through rows. Helpers that act on views idle the main
 * looper afterwards, so work they post has run before anything is asserted.
 */
package com.beldarex.gsiebook.shelf;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import com.beldarex.common.GSiReceiverHandler;
import com.beldarex.gsiebook.GSieBook;
import com.beldarex.gsiebook.Host;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import unnamed.BookProviderConstants;

/** A folder of books as the device's storage, and the shelf started on it as the launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public abstract class ShelfTestBase {
  /**
   * TemporaryFolder makes a fresh folder for each test and deletes it afterwards.
   */
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  protected File books;
  protected Application app;

  @Before
  public void storage() throws Exception {
    app = RuntimeEnvironment.getApplication();
    // The handler lives for the process; each test has a new application to register with.
    GSieBook.receiverHandler = new GSiReceiverHandler(app);
    // Canonical form gives resolved paths to every file built from this folder, which are the
    // paths compared with provider rows.
    books = tmp.newFolder("books").getCanonicalFile();
    Host.mountStorage(books);
  }


  /**
   * Writes a one-page blank PDF with PDFBox, creating parent folders first so names like
   * "s/one.pdf" work.
   */
  protected File pdf(String name) throws Exception {
    File f = new File(books, name);
    f.getParentFile().mkdirs();
    try (PDDocument doc = new PDDocument()) {
      doc.addPage(new PDPage());
      doc.save(f);
    }
    return f;
  }

  /**
   * Writes a zip holding only a mimetype entry; unlike pdf() it makes no parent folders, so the
   * name must be directly in the books folder.
   */
  protected File epub(String name) throws Exception {
    File f = new File(books, name);
    try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(f))) {
      zip.putNextEntry(new ZipEntry("mimetype"));
      zip.write("application/epub+zip".getBytes("UTF-8"));
    }
    return f;
  }

  /** A row as a protected book's metadata would give it (album, track), kept by the sync. */
  protected void insertRow(File f, String title, String album, int track, int wifi) {
    ContentValues v = new ContentValues();
    // Wifi rows store "/nav/c/" plus the file name instead of the local path; local rows store the
    // absolute path.
    v.put("file_path", wifi == 1 ? "/nav/c/" + f.getName() : f.getAbsolutePath());
    v.put("title", title);
    v.put("albumName", album);
    v.put("trackIndex", track);
    // For a file that does not exist, such as far.geb, lastModified gives 0.
    v.put("last_modified", f.lastModified());
    v.put("last_viewed", 10000000L);
    v.put("wifi_content", wifi);
    app.getContentResolver().insert(BookProviderConstants.booksUri, v);
  }

  protected BookShelfPagerActivity startShelf() throws Exception {
    // setup() runs create, start, resume and makes the window visible, so the grids exist before
    // the sync is awaited.
    BookShelfPagerActivity shelf = Robolectric.buildActivity(BookShelfPagerActivity.class).setup().get();
    sync(shelf);
    return shelf;
  }

  protected void sync(BookShelfPagerActivity shelf) throws Exception {
    // titleProgress stays visible while a sync runs; the test fails if it is still visible after
    // 30000 ms.
    assertTrue("sync finished", Host.runUntil(() -> shelf.titleProgress.getVisibility() != View.VISIBLE, 30000));
  }

  protected static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  protected static GridView grid(BookShelfPagerActivity shelf, int page) {
    // Pages hold grids of the same class, so the grid is found by the identity of that page's list
    // adapter.
    return find(shelf.getWindow().getDecorView(), shelf.pagerAdapter.listAdapters[page]);
  }

  /**
   * Depth-first search of the view tree; it returns the first grid with that adapter, or null.
   */
  private static GridView find(View v, Object adapter) {
    if (v instanceof GridView && ((GridView) v).getAdapter() == adapter) {
      return (GridView) v;
    }
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        GridView g = find(((ViewGroup) v).getChildAt(i), adapter);
        if (g != null) {
          return g;
        }
      }
    }
    return null;
  }

  protected static List<String> titles(BookShelfPagerActivity shelf, int page) {
    List<String> titles = new ArrayList<>();
    // The cursor belongs to the adapter and is left open; walking it moves its position to after
    // the last row.
    Cursor c = shelf.pagerAdapter.listAdapters[page].getCursor();
    for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
      titles.add(c.getString(c.getColumnIndex("title")));
    }
    return titles;
  }

  /** The grid cell showing the given title, laid out as the screen shows it. */
  protected static View cell(GridView grid, String title) {
    // Measuring and laying out the whole window at 480x800 makes the grid create its child views;
    // without it getChildCount is 0.
    View root = grid.getRootView();
    root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 480, 800);
    for (int i = 0; i < grid.getChildCount(); i++) {
      // Child i shows adapter position getFirstVisiblePosition() + i.
      Cursor c = (Cursor) grid.getItemAtPosition(grid.getFirstVisiblePosition() + i);
      if (title.equals(c.getString(c.getColumnIndex("title")))) {
        return grid.getChildAt(i);
      }
    }
    // Only visible cells are searched, so a title scrolled off screen fails here.
    throw new AssertionError("no cell " + title);
  }

  protected static void tap(GridView grid, String title) {
    View v = cell(grid, title);
    int pos = grid.getPositionForView(v);
    // performItemClick calls the grid's item click listener as a tap would; idle() then runs what
    // it posted.
    grid.performItemClick(v, pos, grid.getItemIdAtPosition(pos));
    idle();
  }

  /** Long-presses the cell; true when the press was consumed, so the grid fires no click after it. */
  protected static boolean longPress(GridView grid, String title) {
    View v = cell(grid, title);
    int pos = grid.getPositionForView(v);
    // The listener is called directly so its return value can be passed back to the caller.
    AdapterView.OnItemLongClickListener l = grid.getOnItemLongClickListener();
    boolean consumed = l.onItemLongClick(grid, v, pos, grid.getItemIdAtPosition(pos));
    idle();
    return consumed;
  }

  protected List<String> rows() {
    List<String> paths = new ArrayList<>();
    // Ordering by file_path keeps the list stable for assertEquals comparisons.
    try (Cursor c = app.getContentResolver().query(BookProviderConstants.booksUri, null, null, null, "file_path")) {
      while (c.moveToNext()) {
        paths.add(c.getString(c.getColumnIndex("file_path")));
      }
    }
    return paths;
  }
}
