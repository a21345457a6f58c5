/*
 * Starts the real shelf against a folder on the host, for looking at by hand rather than
 * asserting. The folder is mounted as storage and the shelf activity is built. The test waits
 * until the title progress bar goes away, then prints every title found in the shelf's grids and
 * saves a PNG screenshot of the whole window.
 */
package com.beldarex.gsiebook;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.AdapterView;
import com.beldarex.gsiebook.shelf.BookShelfPagerActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android would: the manifest's Application, then its launcher activity, with
 * the folder given as -Dbooks=DIR for the device's storage. Prints the titles that the shelf
 * shows and saves a screenshot to -Dshot=FILE (default target/shelf.png); give absolute paths.
 * Run: mvn -q test -Dtest=StartApp -Dbooks=DIR
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class StartApp {
  @Test
  public void start() throws Exception {
    // With no -Dbooks property, the working directory is mounted.
    Host.mountStorage(new File(System.getProperty("books", ".")));
    BookShelfPagerActivity shelf = Robolectric.buildActivity(BookShelfPagerActivity.class).setup().get();
    // The result of the wait is ignored. After 60 s the titles and screenshot are taken anyway,
    // whatever the shelf shows by then.
    Host.runUntil(() -> shelf.titleProgress.getVisibility() != View.VISIBLE, 60000);
    for (String title : shownTitles(shelf.getWindow().getDecorView())) {
      System.out.println("shelf: " + title);
    }
    View root = shelf.getWindow().getDecorView();
    Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(shot));
    // With no -Dshot, the file is shelf.png resolved against the working directory.
    File out = new File(System.getProperty("shot", "shelf.png"));
    try (FileOutputStream o = new FileOutputStream(out)) {
      shot.compress(Bitmap.CompressFormat.PNG, 100, o);
    }
    System.out.println("screenshot: " + out.getAbsolutePath());
  }

  /** The titles in the cursors of the grids that the shelf shows. */
  public static List<String> shownTitles(View view) {
    List<String> titles = new ArrayList<>();
    if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
      AdapterView<?> grid = (AdapterView<?>) view;
      for (int i = 0; i < grid.getAdapter().getCount(); i++) {
        Object row = grid.getAdapter().getItem(i);
        if (row instanceof Cursor) {
          Cursor c = (Cursor) row;
          // Book rows carry a "title" column. Other rows fall back to "albumName".
          int col = c.getColumnIndex("title") >= 0 ? c.getColumnIndex("title") : c.getColumnIndex("albumName");
          titles.add(c.getString(col));
        }
      }
    } else if (view instanceof android.view.ViewGroup) {
      android.view.ViewGroup g = (android.view.ViewGroup) view;
      for (int i = 0; i < g.getChildCount(); i++) {
        titles.addAll(shownTitles(g.getChildAt(i)));
      }
    }
    return titles;
  }
}
