package com.obderex.gsiepub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import com.obderex.ui.android.view.ZLAndroidWidget;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AnnotationManager;
import unnamed.AppContext;
import unnamed.BookHost;
import unnamed.ImageManager;
import unnamed.OrientationSettings;
import unnamed.PageEffectRegistry;
import unnamed.PageIndex;
import unnamed.PageTurnEffect;
import unnamed.ReaderApp;
import unnamed.SearchMatch;
import unnamed.ServiceLocator;
import unnamed.TocTree;

/** The EPUB engine: opening a book, pages and progress, font size, search, turning in the widget. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class EpubEngineTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  private ReaderApp open(File book) {
    ReaderApp app = new ReaderApp(RuntimeEnvironment.getApplication());
    app.init();
    app.openBook(BookHost.fromPath(book.getPath()));
    return app;
  }

  private static int page(AnnotationManager view) {
    return view.getPageProgress().current;
  }

  @Test
  public void opensPaginatesAndSearches() throws Exception {
    ReaderApp app = open(TestEpub.write(tmp.getRoot()));
    assertEquals(0, app.getErrorCode());
    assertEquals("Rivers and Hills", app.bookModel.book.getTitle());
    List<String> toc = new ArrayList<>();
    int last = -1;
    for (Object o : app.bookModel.tocTree) {
      TocTree entry = (TocTree) o;
      if (entry.reference == null) continue;
      toc.add(entry.title);
      assertEquals(entry.title, app.bookModel.index.cursorAt(entry.reference.paragraphIndex).getText());
      assertTrue(entry.reference.paragraphIndex > last);
      last = entry.reference.paragraphIndex;
    }
    assertEquals(java.util.Arrays.asList(TestEpub.CHAPTERS), toc);
    // paragraph 1 is the image of chapter 1; it decodes from the zip
    assertEquals(2, app.bookModel.index.cursorAt(1).getKindByte());
    assertEquals(60, ImageManager.getInstance().getImageData(app.bookModel.images.getImage("OEBPS/pic.png")).getBitmap().getWidth());

    AnnotationManager view = app.mainTextView;
    view.paint(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.RGB_565)), PageIndex.current);
    int pages = view.getPageProgress().total;
    assertTrue(pages > 3);
    assertEquals(1, page(view));
    assertFalse(view.canScrollTo(PageIndex.previous));
    view.turnPage(true);
    view.turnPage(true);
    assertEquals(3, page(view));
    view.turnPage(false);
    assertEquals(2, page(view));

    // a larger font makes more pages and keeps the place
    int start = view.getStartCursor().getParagraphIndex();
    AppContext.getInstance().getBaseStyle().fontSizeOption.setValue(48);
    view.paint(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.RGB_565)), PageIndex.current);
    assertTrue(view.getPageProgress().total > pages);
    assertTrue(view.getStartCursor().getParagraphIndex() <= start);

    assertEquals(1, view.search("ZEBRA"));
    SearchMatch hit = (SearchMatch) view.getSearchResults().get(0);
    assertTrue(app.bookModel.index.cursorAt(hit.entry).getText().contains("zebra"));
    assertTrue(view.getStartCursor().getParagraphIndex() <= hit.entry && page(view) > 2);
    assertFalse(view.findNext());
    assertEquals(0, view.search("no such word"));

    ReaderApp broken = open(TestEpub.writeBroken(tmp.getRoot()));
    assertEquals(-14, broken.getErrorCode());
  }

  @Test
  public void widgetTurnsPagesWithEveryEffect() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    ZLAndroidWidget widget = new ZLAndroidWidget(activity, null);
    widget.layout(0, 0, 480, 800);
    ((OrientationSettings) ServiceLocator.orientationSettings).widget = widget;
    ReaderApp app = open(TestEpub.write(tmp.getRoot()));
    Canvas screen = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
    widget.draw(screen);
    int expected = 1;
    for (PageTurnEffect effect : PageTurnEffect.values()) {
      PageEffectRegistry.getInstance().pageTurnOption.setValue(effect);
      long t = SystemClock.uptimeMillis();
      widget.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 450, 400, 0));
      widget.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 450, 400, 0));
      for (int frame = 0; frame < 30; frame++) {
        widget.draw(screen);
      }
      assertEquals(effect.name(), ++expected, page(app.mainTextView));
    }
    assertNotNull(app.getViewWidget());
  }
}
