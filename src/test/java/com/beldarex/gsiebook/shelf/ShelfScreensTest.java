/*
 * Tests the screens around the shelf: OpenFileActivity sending an ACTION_VIEW file to the reader
 * for its kind, ChooseFileActivity listing a folder, an eject broadcast closing an open screen,
 * and PagerHeader centring a tapped title. Activities are built with Robolectric on the storage
 * ShelfTestBase mounts, and the intents they start are read from their shadows rather than
 * launched.
 */
package com.beldarex.gsiebook.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.beldarex.gsiebook.ChooseFileActivity;
import com.beldarex.gsiebook.Host;
import com.beldarex.gsiebook.OpenFileActivity;
import com.beldarex.gsiebook.RendererActivity;
import com.beldarex.gsiebook.common.PagerHeader;
import com.obderex.gsiepub.GSiEpubViewer;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Screens around the shelf: open from outside, the file chooser, eject from any screen. */
public class ShelfScreensTest extends ShelfTestBase {

  /**
   * OpenFileActivity must finish in onCreate; the next started activity is returned, or null when
   * it routed the file nowhere.
   */
  private Intent opened(File book) {
    Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(book));
    Activity a = Robolectric.buildActivity(OpenFileActivity.class, view).create().get();
    assertTrue(a.isFinishing());
    return shadowOf(a).getNextStartedActivity();
  }

  @Test
  public void viewIntentRoutesToTheReaderOfItsKind() throws Exception {
    File pdf = pdf("a.pdf");
    Intent reader = opened(pdf);
    assertEquals(RendererActivity.class.getName(), reader.getComponent().getClassName());
    assertEquals("pdf://" + pdf.getPath(), reader.getDataString());
    File epub = epub("b.epub");
    Intent epubReader = opened(epub);
    assertEquals(GSiEpubViewer.class.getName(), epubReader.getComponent().getClassName());
    assertEquals(epub.getPath(), epubReader.getStringExtra("BookPath"));
    // A text file has no reader, so nothing is started and opened() returns null.
    assertEquals(null, opened(new File(books, "notes.txt")));
  }

  @Test
  public void chooserListsTheFolderWithLoadingStatus() throws Exception {
    File a = pdf("a.pdf");
    File b = pdf("deep/er/b.pdf");
    // The chooser gets the folder to list as a file URI in its data.
    Intent pick = new Intent(app, ChooseFileActivity.class).setData(Uri.fromFile(books));
    ChooseFileActivity chooser = Robolectric.buildActivity(ChooseFileActivity.class, pick).setup().get();
    // The listing fills in later; a count of 2 includes deep/er/b.pdf, so nested folders are
    // searched too.
    assertTrue(Host.runUntil(() -> ChooseFileActivity.getAdapter(chooser).getCount() == 2, 10000));
    List<String> listed = new ArrayList<>();
    for (int i = 0; i < 2; i++) {
      listed.add(ChooseFileActivity.getAdapter(chooser).getItem(i));
    }
    // Sorted in natural order because the order of the listing is not fixed.
    listed.sort(null);
    assertEquals(Arrays.asList(a.getPath(), b.getPath()), listed);
    // The status reads "Loading..." followed by one digit and "/1".
    assertTrue(ChooseFileActivity.getStatusView(chooser).getText().toString().matches("Loading\\.\\.\\.\\d/1"));
  }

  @Test
  public void ejectSendsAnOpenScreenBackToTheShelf() throws Exception {
    Intent pick = new Intent(app, ChooseFileActivity.class).setData(Uri.fromFile(books));
    ChooseFileActivity screen = Robolectric.buildActivity(ChooseFileActivity.class, pick).setup().get();
    // The eject arrives while the chooser is open; after idle() it must finish and start the
    // shelf.
    app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT, Uri.fromFile(books)));
    idle();
    assertTrue(screen.isFinishing());
    Intent back = shadowOf(screen).getNextStartedActivity();
    assertEquals(BookShelfPagerActivity.class.getName(), back.getComponent().getClassName());
  }

  @Test
  public void pagerHeaderLaysOutEmptyAndCentresATappedTitle() throws Exception {
    PagerHeader header = new PagerHeader(app, null);
    // The first pass lays out a header with no children, which must not fail.
    layOut(header);
    for (String t : new String[] {"Local", "Wi-Fi", "More"}) {
      TextView title = new TextView(app);
      title.setText(t);
      header.addView(title);
    }
    layOut(header);
    // Child 1 is "Wi-Fi", off centre before the tap.
    View next = header.getChildAt(1);
    int x = (next.getLeft() + next.getRight()) / 2;
    // Down and up at the same point 10 ms apart make a tap on that title.
    header.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 20, 0));
    header.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, 20, 0));
    layOut(header);
    // 240 is half of the 480-pixel width; the delta of 1 allows for integer halving.
    assertEquals(240, (next.getLeft() + next.getRight()) / 2, 1);
  }

  /** One layout pass as the window would make it; it lays the header out again only if asked to. */
  private static void layOut(View v) {
    v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
    v.layout(0, 0, 480, 60);
  }
}
