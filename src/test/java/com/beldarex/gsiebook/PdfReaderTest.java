/*
 * Drives the PDF reader end to end on a three-page outlined PDF that PDFBox writes before each
 * test. Every test opens the reader through OpenFileActivity's VIEW intent or the shelf, then
 * waits on Host.runUntil until loading has finished. Helpers send raw touches, tap popup menu
 * items, count rows in GSieBookDB.db by book path, and pass result intents from child screens back
 * to the reader by hand. The controller field holds the reader that is open, so the @After method
 * can tear it down. Tests that reopen a book destroy the first controller themselves before
 * opening the second.
 */
package com.beldarex.gsiebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import com.beldarex.gsiebook.common.GSiCustomCircleMenuPDF;
import com.beldarex.gsiebook.lib.PagesView;
import com.beldarex.gsiebook.shelf.BookShelfPagerActivity;
import com.beldarex.gsiebook.shelf.ShelfTestBase;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import unnamed.DrmTestFiles;
import unnamed.ServerConfig;

/** The page reader's jobs, from the shelf or the file opener, on a three-page PDF with an outline. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfReaderTest extends ShelfTestBase {
  /**
   * Each row is one page: a title line that also becomes the outline entry, then a body line. The
   * word "fox" occurs twice on page 0 and once on page 2, which the search tests count on.
   */
  static final String[][] PAGES = {
    {"Chapter One", "The quick brown fox jumps over the fox"},
    {"Chapter Two", "A lazy dog sleeps"},
    {"Chapter Three", "Another fox appears"}};
  /**
   * Path of the generated PDF. The rows helper also uses it as the BookID key.
   */
  File book;
  /**
   * Holds the last reader opened so that close can pause, stop and destroy it. It stays null in
   * tests that never open one.
   */
  ActivityController<RendererActivity> controller;

  /**
   * Runs before each test and rewrites fox.pdf in the shelf's books folder, so every test starts
   * from the same file.
   */
  @Before
  public void book() throws Exception {
    book = new File(books, "fox.pdf");
    try (PDDocument doc = new PDDocument()) {
      PDDocumentOutline outline = new PDDocumentOutline();
      for (String[] lines : PAGES) {
        PDPage page = new PDPage();
        doc.addPage(page);
        // Each page gets two lines of 24 pt Helvetica. The first baseline is 700 pt from the
        // bottom and the second is 50 pt lower at 650, which is 142 pt from the top of a 792 pt
        // page. onScreen and the marker region in the tests aim at that second line.
        try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
          cs.beginText();
          cs.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 24);
          cs.newLineAtOffset(72, 700);
          cs.showText(lines[0]);
          cs.newLineAtOffset(0, -50);
          cs.showText(lines[1]);
          cs.endText();
        }
        PDOutlineItem item = new PDOutlineItem();
        item.setTitle(lines[0]);
        PDPageFitDestination dest = new PDPageFitDestination();
        dest.setPage(page);
        item.setDestination(dest);
        outline.addLast(item);
        // The first-child check is only true once a second item exists, and the title test then
        // picks Chapter Two alone. That gives the contents list four rows: One, Two, Section 2.1,
        // Three.
        if (outline.getLastChild() != outline.getFirstChild() && item.getTitle().endsWith("Two")) {
          PDOutlineItem section = new PDOutlineItem();
          section.setTitle("Section 2.1");
          section.setDestination(dest);
          item.addLast(section);
        }
      }
      // Without setting the outline on the catalog, the contents list would have no rows.
      doc.getDocumentCatalog().setDocumentOutline(outline);
      doc.save(book);
    }
  }

  /**
   * Tears down the reader after every test, whether or not the test passed.
   */
  @After
  public void close() {
    if (controller != null) {
      controller.pause().stop().destroy();
    }
  }

  /** The intent OpenFileActivity builds for a VIEW of the file. */
  Intent viewIntent(File file) {
    // setup() runs OpenFileActivity through its lifecycle. The intent it starts is taken from the
    // application's queue of started activities.
    Robolectric.buildActivity(OpenFileActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(file))).setup();
    return shadowOf(app).getNextStartedActivity();
  }

  /**
   * Builds the reader and waits up to 20 s for three things: the document is set, the loading
   * dialog is gone, and the page view has a width. Tests that check pixels or pages need all
   * three.
   */
  RendererActivity open(Intent intent) throws Exception {
    controller = Robolectric.buildActivity(RendererActivity.class, intent).setup();
    RendererActivity a = controller.get();
    assertTrue("loaded", Host.runUntil(() -> a.document != null && !a.loadingDialog.isShowing() && a.pageView.getWidth() > 0, 20000));
    return a;
  }

  RendererActivity open() throws Exception {
    return open(viewIntent(book));
  }

  /** Black (text) pixels the page view draws, once its tiles are rendered. */
  static int inkShown(PagesView v) throws Exception {
    // A one-slot array lets the lambda write the count, which is read after runUntil returns.
    int[] ink = {0};
    // Redraws until at least one dark pixel shows, or 10 s pass. The count from the last attempt
    // is returned, which is 0 if nothing ever drew.
    Host.runUntil(() -> {
      Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
      v.draw(new Canvas(b));
      ink[0] = 0;
      // Checks every second pixel in each direction, so a full view costs a quarter of the reads.
      for (int y = 0; y < b.getHeight(); y += 2) {
        for (int x = 0; x < b.getWidth(); x += 2) {
          // Compares the 24-bit RGB value, with alpha masked off, as one integer against 0x282828.
          ink[0] += (b.getPixel(x, y) & 0xFFFFFF) < 0x282828 ? 1 : 0;
        }
      }
      return ink[0] > 0;
    }, 10000);
    return ink[0];
  }

  static void touch(View v, int action, float x, float y) {
    // Down time and event time are the same moment. Each call therefore stands alone rather than
    // continuing an earlier gesture.
    long t = SystemClock.uptimeMillis();
    MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
    v.dispatchTouchEvent(e);
    // Returns the pooled event once the view has handled it.
    e.recycle();
  }

  static void tapAt(View v, float x, float y) {
    touch(v, MotionEvent.ACTION_DOWN, x, y);
    touch(v, MotionEvent.ACTION_UP, x, y);
    // Lets queued main-thread work run, so the page turn is finished before the test asserts.
    idle();
  }

  /** A point of the page (points from the top left) where the view shows it. */
  static float[] onScreen(PagesView v, float px, float py) {
    // Fits a 612 by 792 pt page into the view and centres it. For example, in a 480 by 800 view s
    // is about 0.784, the page is about 621 px tall and sits about 89 px down. Page point (76,
    // 135) then lands near (60, 195).
    float s = Math.min(v.getWidth() / 612f, v.getHeight() / 792f);
    return new float[] {(v.getWidth() - 612 * s) / 2 + px * s, (v.getHeight() - 792 * s) / 2 + py * s};
  }

  /** Holds a finger on the page until the reader's menu pops up, and returns it. */
  PopupWindow longPress(RendererActivity a) throws Exception {
    // The previous popup is recorded so the wait below can tell when a new menu has appeared.
    PopupWindow before = shadowOf(app).getLatestPopupWindow();
    touch(a.pageView, MotionEvent.ACTION_DOWN, a.pageView.getWidth() / 2f, a.pageView.getHeight() / 2f);
    // The finger stays down while the clock runs, which lets the reader's long-press timer fire.
    // The up event is sent only afterwards.
    assertTrue(Host.runUntil(() -> shadowOf(app).getLatestPopupWindow() != before, 5000));
    touch(a.pageView, MotionEvent.ACTION_UP, a.pageView.getWidth() / 2f, a.pageView.getHeight() / 2f);
    return shadowOf(app).getLatestPopupWindow();
  }

  /**
   * Menu entries are picked by their index among the content view's children. Index 0 is mark text
   * and index 1 is the page note action.
   */
  static void clickItem(PopupWindow menu, int index) {
    ((ViewGroup) menu.getContentView()).getChildAt(index).performClick();
    idle();
  }

  int rows(String table) {
    // Opens the app's database read-only, so the count never locks or alters the reader's own
    // connection.
    SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("GSieBookDB.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
    // Counts only the generated book's rows, matched by its full path in BookID.
    try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + table + " WHERE BookID=?", new String[] {book.getPath()})) {
      c.moveToFirst();
      return c.getInt(0);
    } finally {
      db.close();
    }
  }

  /**
   * The reader's page label shows "current / total", with pages numbered from 1.
   */
  static String label(RendererActivity a) {
    return a.pageLabel.getText().toString();
  }

  /** Job 1 and 8: from the shelf page 1 shows; save and exit keeps the page; reopening shows it. */
  @Test
  public void opensFromShelfAndReopensAtLastPage() throws Exception {
    // Opening from the shelf goes through startActivityForResult, so the intent is taken from that
    // queue.
    BookShelfPagerActivity shelf = startShelf();
    tap(grid(shelf, 0), "fox.pdf");
    RendererActivity a = open(shadowOf(shelf).getNextStartedActivityForResult().intent);
    assertEquals(0, a.pageView.getCurrentPage());
    assertEquals("1 / 3", label(a));
    assertTrue(inkShown(a.pageView) > 50);
    // Page index 2 is the third page. The label should later read "3 / 3".
    a.gotoPage(2, false);
    // The title's left button saves the position and finishes. That must leave exactly one
    // LastPage row for this book.
    a.findViewById(R.id.beldarex_btn_title_left).performClick();
    assertTrue(a.isFinishing());
    assertEquals(1, rows("LastPage"));
    // The first reader is destroyed before the second opens. The last page can then only come from
    // the database.
    controller.pause().stop().destroy();
    RendererActivity b = open();
    assertEquals(2, b.pageView.getCurrentPage());
    assertEquals("3 / 3", label(b));
  }

  /** Job 2: taps and swipes turn pages, the seek bar jumps (its end is the last page), zoom. */
  @Test
  public void turnsPagesSeeksAndZooms() throws Exception {
    RendererActivity a = open();
    PagesView v = a.pageView;
    float w = v.getWidth();
    float h = v.getHeight();
    // A tap at 90% of the width turns forward and one at 10% turns back. The swipe in between also
    // moves forward.
    tapAt(v, w * 0.9f, h / 2);
    assertEquals(1, v.getCurrentPage());
    touch(v, MotionEvent.ACTION_DOWN, w * 0.8f, h / 2);
    touch(v, MotionEvent.ACTION_MOVE, w * 0.5f, h / 2);
    touch(v, MotionEvent.ACTION_UP, w * 0.2f, h / 2);
    assertEquals(2, v.getCurrentPage());
    tapAt(v, w * 0.1f, h / 2);
    assertEquals(1, v.getCurrentPage());
    SeekBar bar = (SeekBar) a.findViewById(R.id.SeekBar);
    // Setting the progress alone moves nothing. The jump happens when tracking stops, and the
    // bar's maximum maps to the last page.
    bar.setProgress(bar.getMax());
    shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    assertEquals(2, v.getCurrentPage());
    a.findViewById(R.id.zoom_in).performClick();
    assertTrue(a.zoomed);
    // One zoom-in step gives exactly 1.5.
    assertEquals(1.5f, v.getZoom(), 0.001f);
    a.findViewById(R.id.zoom_out).performClick();
    assertFalse(a.zoomed);
    a.findViewById(R.id.zoom_in).performClick();
    a.findViewById(R.id.zoom_reset).performClick();
    // Waits for the tiles to redraw after the reset before reading the zoom state.
    inkShown(v);
    assertFalse(a.zoomed);
    assertEquals(1f, v.getZoom(), 0.001f);
  }

  /** Picks row position of the list that button shows and hands the result to the reader. */
  void pick(RendererActivity a, int button, int count, int position) {
    // The reader always opens the lists screen with the contents button. The button argument then
    // picks the tab inside DetailActivity.
    a.findViewById(R.id.beldarex_btn_toc).performClick();
    ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
    assertEquals(0, started.requestCode);
    ActivityController<DetailActivity> lists = Robolectric.buildActivity(DetailActivity.class, started.intent).setup();
    DetailActivity d = lists.get();
    d.findViewById(button).performClick();
    ListView list = d.getListView();
    assertEquals(count, list.getAdapter().getCount());
    // Clicking a row sets DetailActivity's result. The controller is destroyed before the result
    // reaches the reader, as when returning from a real screen.
    list.performItemClick(null, position, position);
    lists.pause().stop().destroy();
    // Robolectric does not deliver results between activities by itself, so the reader gets the
    // result code and intent by hand.
    shadowOf(a).receiveResult(started.intent, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
    idle();
  }

  /** Job 3: contents, bookmarks, highlights and notes lists; picking an entry jumps to its page. */
  @Test
  public void detailListsJumpToTheirPages() throws Exception {
    RendererActivity a = open();
    // Row 3 of the four contents rows is Chapter Three, so the reader lands on page index 2.
    pick(a, R.id.beldarex_btn_toc, 4, 3);
    assertEquals(2, a.pageView.getCurrentPage());
    // The bookmark is set on page 2. A note goes on page 1 and a highlight on page 0, so each
    // later pick lands on a different page.
    a.findViewById(R.id.beldarex_btn_bookmark).performClick();
    a.bookStore.addEntry(a.bookId, new com.beldarex.gsiebook.lib.GSiAnnotation(1, "dog"));
    com.beldarex.gsiebook.lib.MarkResult mark = new com.beldarex.gsiebook.lib.MarkResult();
    mark.page = 0;
    // The region spans y 123 to 147, which brackets the second line's baseline at 142 pt from the
    // top.
    mark.markers = new android.graphics.Region(80, 123, 200, 147);
    mark.setText("The quick");
    a.bookStore.addMarker(a.bookId, mark);
    // The reader goes back to page 0 first. Otherwise the bookmark pick could not show a jump to
    // page 2.
    a.gotoPage(0, true);
    pick(a, R.id.beldarex_btn_bookmark, 1, 0);
    assertEquals(2, a.pageView.getCurrentPage());
    pick(a, R.id.beldarex_btn_annotation, 1, 0);
    assertEquals(1, a.pageView.getCurrentPage());
    pick(a, R.id.beldarex_btn_marker, 1, 0);
    assertEquals(0, a.pageView.getCurrentPage());
  }

  /** Job 4: a bookmark and a highlight dragged over text are kept in GSieBookDB.db. */
  @Test
  public void bookmarkAndHighlightAreStored() throws Exception {
    RendererActivity a = open();
    a.findViewById(R.id.beldarex_btn_bookmark).performClick();
    // The bookmark button writes to the database at once, with no confirmation.
    assertEquals(1, rows("Bookmark"));
    clickItem(longPress(a), 0); // mark text
    assertTrue(marking(a));
    PopupWindow before = shadowOf(app).getLatestPopupWindow();
    // Both points sit just above the second line's baseline, from its left margin at 72 pt to
    // about 200 pt along it.
    float[] from = onScreen(a.pageView, 76, 135);
    float[] to = onScreen(a.pageView, 200, 135);
    touch(a.pageView, MotionEvent.ACTION_DOWN, from[0], from[1]);
    touch(a.pageView, MotionEvent.ACTION_MOVE, to[0], to[1]);
    touch(a.pageView, MotionEvent.ACTION_UP, to[0], to[1]);
    // Once the drag is over, the reader offers a popup to keep the highlight. The test waits up to
    // 10 s for it.
    assertTrue(Host.runUntil(() -> shadowOf(app).getLatestPopupWindow() != before, 10000));
    clickItem(shadowOf(app).getLatestPopupWindow(), 0); // keep it
    assertEquals(1, rows("Marker"));
    // A marker row and its region rows live in separate tables, and both must be written.
    assertTrue(rows("MarkerRegion") > 0);
    // The stored text is checked against the whole of the first page's body line.
    assertEquals(PAGES[0][1], a.bookStore.getMarkList(a.bookId, false).get(0).getText());
  }

  /** Job 5: a page note is written in AnnotationActivity, shown read-only there, then removed. */
  @Test
  public void pageNoteAddShowRemove() throws Exception {
    RendererActivity a = open();
    // Menu item 1 opens the note editor when the page has no note. Later in this test the same
    // item removes the note.
    clickItem(longPress(a), 1);
    ShadowActivity.IntentForResult edit = shadowOf(a).getNextStartedActivityForResult();
    // Request code 1 marks the note editor, code 0 the lists screen and code 3 find all.
    assertEquals(1, edit.requestCode);
    AnnotationActivity note = Robolectric.buildActivity(AnnotationActivity.class, edit.intent).setup().get();
    note.noteEditor.setText("Foxes are quick");
    // The title's right button saves the note and sets the result that is handed back below.
    note.findViewById(R.id.beldarex_btn_title_right).performClick();
    shadowOf(a).receiveResult(edit.intent, shadowOf(note).getResultCode(), shadowOf(note).getResultIntent());
    assertEquals(1, rows("Annotation"));
    View icon = a.findViewById(R.id.beldarex_img_annotation);
    assertEquals(View.VISIBLE, icon.getVisibility());
    icon.performClick();
    Intent show = shadowOf(a).getNextStartedActivity();
    AnnotationActivity shown = Robolectric.buildActivity(AnnotationActivity.class, show).setup().get();
    assertEquals("Foxes are quick", shown.noteEditor.getText().toString());
    // Opening from the note icon gives mode 0, which is the read-only view.
    assertEquals(0, shown.mode);
    clickItem(longPress(a), 1);
    assertEquals(0, rows("Annotation"));
    // After removal, both the stored row and the reader's in-memory flag are cleared, and the icon
    // is hidden.
    assertFalse(a.hasAnnotation());
    assertEquals(View.GONE, icon.getVisibility());
  }

  void searchFor(RendererActivity a, String text) {
    // In the reader, the title's right button opens the search dialog. Its own view is the text
    // field.
    a.findViewById(R.id.beldarex_btn_title_right).performClick();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    ((EditText) shadowOf(dialog).getView()).setText(text);
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
  }

  /** Job 6: hits are shown, next and previous walk them, find all lists them and jumps back. */
  @Test
  public void searchFindsNextPreviousAndAll() throws Exception {
    RendererActivity a = open();
    searchFor(a, "fox");
    // The search runs as a task. It counts as finished when searchTask is null again and the find
    // panel is shown.
    assertTrue(Host.runUntil(() -> a.findPanel.getVisibility() == View.VISIBLE && a.searchTask == null, 10000));
    // Only the current page's hits are held. Page 0 has two.
    assertEquals(2, a.pageView.getSearchResults().size());
    a.findViewById(R.id.findNextButton).performClick();
    // Next moves within the page while hits are left.
    assertEquals(1, a.searchResultIndex);
    a.findViewById(R.id.findNextButton).performClick();
    // Next goes past the last hit on page 0, so the search moves on to page 2, the next page
    // containing "fox".
    assertTrue(Host.runUntil(() -> a.pageView.getCurrentPage() == 2 && a.searchTask == null, 10000));
    a.findViewById(R.id.findPrevButton).performClick();
    assertTrue(Host.runUntil(() -> a.pageView.getCurrentPage() == 0 && a.searchTask == null, 10000));
    // Going back onto page 0 selects its last hit, index 1, not its first.
    assertEquals(1, a.searchResultIndex);
    a.findViewById(R.id.findALLButton).performClick();
    ShadowActivity.IntentForResult all = shadowOf(a).getNextStartedActivityForResult();
    assertEquals(3, all.requestCode);
    FindResultActivity f = Robolectric.buildActivity(FindResultActivity.class, all.intent).setup().get();
    // Find all collects every hit in the book: two on page 0 and one on page 2.
    assertTrue(Host.runUntil(() -> f.resultList.size() == 3, 10000));
    f.getListView().performItemClick(null, 2, 2);
    // Picking a row returns result code 5. The reader jumps to that hit's page when it receives
    // it.
    assertEquals(5, shadowOf(f).getResultCode());
    shadowOf(a).receiveResult(all.intent, 5, shadowOf(f).getResultIntent());
    assertTrue(Host.runUntil(() -> a.pageView.getCurrentPage() == 2 && a.pageView.getSearchResults() != null, 10000));
  }

  /** Job 6, a harmless mistake: a word the book lacks is reported as not found. */
  @Test
  public void searchWithoutHitSaysSo() throws Exception {
    RendererActivity a = open();
    searchFor(a, "zebra");
    String notFound = a.getString(R.string.GSI_SEARCH_NOT_FOUND);
    // The only feedback for no hits is a toast with the not-found text. The find panel stays
    // hidden.
    assertTrue(Host.runUntil(() -> notFound.equals(ShadowToast.getTextOfLatestToast()), 10000));
    assertEquals(View.GONE, a.findPanel.getVisibility());
  }

  /** Job 7: orientation lock, page-flip direction in PageSwitch, circle menu light and colour. */
  @Test
  public void settingsLockFlipLightAndColour() throws Exception {
    RendererActivity a = open();
    a.findViewById(R.id.beldarex_btn_rotate).performClick();
    // The first press locks the screen to some fixed orientation. The second press goes back to
    // following the sensor.
    assertNotEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, a.getRequestedOrientation());
    a.findViewById(R.id.beldarex_btn_rotate).performClick();
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, a.getRequestedOrientation());
    a.findViewById(R.id.beldarex_btn_flip).performClick();
    // The flip direction is stored per book path.
    assertEquals(1, unnamed.BookStore.loadSetting(app, book.getPath()));
    // With the direction flipped, a tap at 10% of the width now goes forward. In
    // turnsPagesSeeksAndZooms the same tap went back.
    tapAt(a.pageView, a.pageView.getWidth() * 0.1f, a.pageView.getHeight() / 2f);
    assertEquals(1, a.pageView.getCurrentPage());
    a.findViewById(R.id.beldarex_btn_luminance).performClick();
    assertTrue(a.circleMenuShown);
    float light = a.getWindow().getAttributes().screenBrightness;
    a.findViewById(R.id.beldarex_btn_circle_up).performClick();
    assertTrue(a.getWindow().getAttributes().screenBrightness > light);
    idle();
    GSiCustomCircleMenuPDF menu = (GSiCustomCircleMenuPDF) a.findViewById(R.id.circle_menu);
    View picker = a.findViewById(R.id.CircleColorPicker);
    // the ring turns around the middle of circle_transparent, the picker around colorpickbg's
    float cx = a.getResources().getDrawable(R.drawable.circle_transparent).getIntrinsicWidth() / 2f;
    float cy = a.getResources().getDrawable(R.drawable.circle_transparent).getIntrinsicHeight() / 2f;
    float px = a.getResources().getDrawable(R.drawable.colorpickbg).getIntrinsicWidth() / 2f;
    float py = a.getResources().getDrawable(R.drawable.colorpickbg).getIntrinsicHeight() / 2f;
    // The drag starts right of the ring's centre and ends below it, turning the ring a quarter
    // turn. That brings up the colour picker.
    menu.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cx + cx / 2, cy, 0));
    menu.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, cx, cy + cy / 2, 0));
    menu.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, cx, cy + cy / 2, 0));
    assertEquals(View.VISIBLE, picker.getVisibility());
    // A touch one pixel right of the picker's centre picks black.
    picker.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, px + 1, py, 0));
    picker.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, px + 1, py, 0));
    // The colour is kept as the decimal string of the colour int, under this key in the
    // "preference" file.
    String kept = a.getSharedPreferences("preference", 0).getString("reader_setting_crossed_color_value", null);
    assertEquals(String.valueOf(android.graphics.Color.BLACK), kept);
    // The page view uses the picked black with an alpha of 0x80.
    assertEquals(0x80000000, a.pageView.getMarkColor());
  }

  /** A file that is not a PDF: an error dialog, whose OK leaves the reader. */
  @Test
  public void notAPdfShowsErrorAndLeaves() throws Exception {
    File bad = new File(books, "notes.pdf");
    // Plain text under a .pdf name gets through the file opener. It is the reader that rejects it.
    try (FileWriter w = new FileWriter(bad)) {
      w.write("just some words");
    }
    assertEquals(app.getString(R.string.GSI_FORMAT_INCORRECT), refusal(viewIntent(bad)));
  }

  /** Opens the reader, which shows an error dialog: its message, once OK has left the reader. */
  String refusal(Intent intent) throws Exception {
    // Unlike open, this does not wait for a document. It waits up to 20 s for a showing alert
    // dialog while the loading dialog is gone.
    controller = Robolectric.buildActivity(RendererActivity.class, intent).setup();
    RendererActivity a = controller.get();
    assertTrue(Host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
        && ShadowAlertDialog.getLatestAlertDialog().isShowing() && !a.loadingDialog.isShowing(), 20000));
    AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
    error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    // OK on the error dialog finishes the reader, and the failed load leaves document null.
    assertTrue(a.isFinishing());
    assertEquals(null, a.document);
    return shadowOf(error).getMessage().toString();
  }

  /** A .geb goes through the licence checks: without a key card a PDF copy and a DCF are refused. */
  @Test
  public void gebFromShelfEndsInItsLicenceMessage() throws Exception {
    // The copy is a plain PDF with a .geb name, and the reader reports it with the I/O error
    // message.
    Files.copy(book.toPath(), new File(books, "Plain Copy.geb").toPath());
    String data = DrmTestFiles.data("2020-01-01T00:00:00", "2099-01-01T00:00:00");
    // The DCF gets a rights object with its digest and a validity window that covers the test
    // clock. It is still refused with the illegal-rights-object message.
    Files.write(new File(books, "dcf.geb").toPath(), DrmTestFiles.dcf("cid:book-1", 1, new byte[64],
        DrmTestFiles.rightsObject(data, DrmTestFiles.digestOf(data)).getBytes()));
    BookShelfPagerActivity shelf = startShelf();
    tap(grid(shelf, 0), "Plain Copy.geb");
    assertEquals(app.getString(R.string.GSI_ERR_IO_EXCEPTION), refusal(shadowOf(shelf).getNextStartedActivityForResult().intent));
    tap(grid(shelf, 0), "dcf.geb");
    assertEquals(app.getString(R.string.GSI_ERR_ILLEGALRIGHTOBJECT_EXCEPTION),
        refusal(shadowOf(shelf).getNextStartedActivityForResult().intent));
  }

  /** Job 8, begun behind the check: a page's music plays from the local server, its movie opens. */
  @Test
  public void pageMusicAndMovie() throws Exception {
    // Every source the shadow player opens reports 60 s of media, so preparing and playing
    // succeed.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    RendererActivity a = open();
    assertEquals(View.GONE, a.playButton.getVisibility());
    assertEquals(View.GONE, a.movieButton.getVisibility());
    // The first argument sets the movie suffix and the second the music suffix: ".2" goes into the
    // gvibook URI and ".3" into the server address. onRefresh makes the reader act on them.
    a.setPageMedia(2, 3);
    a.onRefresh();
    // The music is served from the local HTTP server at ServerConfig.port. The path drops its
    // leading slash and is URI-encoded as one segment.
    assertEquals(Uri.parse("http://127.0.0.1:" + ServerConfig.port + "/" + Uri.encode(book.getPath().substring(1) + ".3")),
        shadowOf(a.mediaPlayer).getSourceUri());
    assertEquals(View.VISIBLE, a.playButton.getVisibility());
    a.playButton.performClick();
    assertTrue(a.mediaPlayer.isPlaying());
    a.movieButton.performClick();
    Intent movie = shadowOf(a).getNextStartedActivity();
    assertEquals(Videobook.class.getName(), movie.getComponent().getClassName());
    assertEquals("gvibook://" + book.getPath() + ".2", movie.getDataString());
    // With zero for both, the refresh releases the player, leaving it null, and hides both
    // buttons.
    a.setPageMedia(0, 0);
    a.onRefresh();
    assertEquals(null, a.mediaPlayer);
    assertEquals(View.GONE, a.playButton.getVisibility());
    assertEquals(View.GONE, a.movieButton.getVisibility());
  }

  /** Lets the reader check every 32 ms for the page's text, until marking text is on. */
  static boolean marking(RendererActivity a) throws Exception {
    return Host.runUntil(() -> {
      // Each poll advances the main looper by 32 ms, so the reader's repeating check for page text
      // can run.
      shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(32));
      // Mode 1 means text marking is on.
      return a.pageView.getMode() == 1;
    }, 10000);
  }

  /** Job 4: mark text returns at once, on the first page and another; marking starts once the text is read. */
  @Test
  public void markTextDoesNotWaitOnTheUiThread() throws Exception {
    RendererActivity a = open();
    for (int page = 0; page < 2; page++) {
      a.gotoPage(page, false);
      // Mode is reset to 0 on every page, so each pass must reach mode 1 again from scratch.
      a.pageView.setMode(0);
      ((ViewGroup) longPress(a).getContentView()).getChildAt(0).performClick();
      // Right after the click the mode is still 0. The click returned before the page text was
      // read, and marking only turns on later in the looper.
      assertEquals(0, a.pageView.getMode());
      assertTrue(marking(a));
    }
  }
}
