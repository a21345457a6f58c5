package com.obderex.gsiepub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AnnotationManager;
import unnamed.BookHost;
import unnamed.ImageManager;
import unnamed.PageIndex;
import unnamed.ReaderApp;
import unnamed.TocTree;

/** The EPUB engine: opening a book into paragraphs, its contents and images, pages and progress. */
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
  public void opensAndPaginates() throws Exception {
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
  }
}
