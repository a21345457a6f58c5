/*
 * Robolectric tests that start each screen with the intent or extras the app uses, then click its
 * views. They check shown texts, started activities, media sources, result codes and stored rows.
 * Files come from a temporary folder made for each test. AppInitializer.release runs after every
 * test so shared app state does not carry into the next one.
 */
package com.beldarex.gsiebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.beldarex.gsiebook.flash.FlashActivity;
import com.beldarex.gsiebook.lib.GSiDatabaseTester;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import unnamed.AppInitializer;
import unnamed.BookProviderConstants;
import unnamed.JavaScriptBridge;
import unnamed.ServerConfig;

/** The cover, PIN, flash, details, note and database-tester screens, started as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public class MediaScreensTest {
  /**
   * JUnit makes a fresh folder for each test and deletes it afterward.
   */
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @After
  public void stop() {
    // Runs even when a test fails, so later tests always start from released state.
    AppInitializer.release();
  }

  /**
   * Creates the named file in the temporary folder, filled with size zero bytes; only the name and
   * the size matter to the tests.
   */
  File file(String name, int size) throws Exception {
    File f = tmp.newFile(name);
    try (FileOutputStream out = new FileOutputStream(f)) {
      out.write(new byte[size]);
    }
    return f;
  }

  /**
   * Takes the next activity the app asked to start; it gives null once none are left, which tests
   * use to check that nothing was started.
   */
  static Intent startedActivity() {
    return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }

  @Test
  public void coverShowsBookAndButtons() throws Exception {
    // Every source the media player opens reports a 90-second duration with no preparation delay,
    // so playback can start under Robolectric.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(90000, 0));
    File pdf = file("story.pdf", 16);
    // as the shelf opens a book with have_zero_page == 1
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookCoverActivity.class)
        .setData(Uri.parse("pdf://" + pdf.getAbsolutePath())).putExtra("book_bOtherContent", true);
    // setup runs create, start, post-create, resume and visible, as a real launch would.
    BookCoverActivity cover = Robolectric.buildActivity(BookCoverActivity.class, intent).setup().get();

    // no title in the metadata: the file name; no movie or music part: those buttons hidden
    View ebook = cover.findViewById(R.id.bookcover_btn_ebook);
    // The label is the file name with a fixed suffix appended.
    assertEquals("story.pdf文字篇", ((TextView) ebook.findViewById(R.id.bookcover_btn_text)).getText().toString());
    assertEquals(View.INVISIBLE, cover.findViewById(R.id.bookcover_btn_movie).getVisibility());
    assertEquals(View.INVISIBLE, cover.findViewById(R.id.bookcover_btn_music).getVisibility());

    ebook.performClick();
    Intent read = startedActivity();
    assertEquals(RendererActivity.class.getName(), read.getComponent().getClassName());
    // Canonical, not absolute, path: the temporary folder may sit behind a symbolic link, so
    // comparing with getAbsolutePath could fail.
    assertEquals("pdf://" + pdf.getCanonicalPath(), read.getData().toString());

    // a book whose page 0 has music part 3 plays it here from the local server
    cover.musicIndex = 3;
    // Clicking the cover area plays the chosen music part.
    cover.findViewById(R.id.bookcover_LinearLayout).performClick();
    // The expected source is the local server on the configured port, followed by the URL-encoded
    // canonical path without its leading slash, plus a dot and the part number. For example,
    // /tmp/x/story.pdf with part 3 ends in tmp%2Fx%2Fstory.pdf.3.
    assertEquals(Uri.parse("http://127.0.0.1:" + ServerConfig.port + "/" + Uri.encode(pdf.getCanonicalPath().substring(1) + ".3")),
        shadowOf(BookCoverActivity.getMediaPlayer(cover)).getSourceUri());
    // The seek bar becomes visible once playback starts.
    assertEquals(View.VISIBLE, cover.seekBar.getVisibility());
  }

  @Test
  public void wrongPinShakesAndShowsError() throws Exception {
    // With zero-filled content, the PIN 1234 typed below is rejected.
    File gvi = file("film.gvi", 64);
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), GSiSafePinQuery.class)
        .setData(Uri.parse("gvibook://" + gvi.getAbsolutePath()));
    GSiSafePinQuery pin = Robolectric.buildActivity(GSiSafePinQuery.class, intent).setup().get();
    EditText field = (EditText) pin.findViewById(R.id.password_edit);
    field.setText("1234");
    pin.findViewById(R.id.Button_ok).performClick();

    // The field getting an animation is how the shake is detected.
    assertNotNull(field.getAnimation());
    // The error text is compared with the string resource by id, not with fixed text.
    assertEquals(pin.getString(R.string.TK_SAFE_PUK_ERROR_REKEY_PPI),
        ((TextView) pin.findViewById(R.id.pin_error_detail)).getText().toString());
    // The field is emptied for the next try.
    assertEquals("", field.getText().toString());
    // No next screen is started, and the PIN screen stays open.
    assertNull(startedActivity());
    assertFalse(pin.isFinishing());
  }

  @Test
  public void flashLoadsPageWithBridge() throws Exception {
    File swf = file("movie.swf", 10000);
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlashActivity.class)
        .putExtra("flashfileName", swf.getAbsolutePath());
    FlashActivity flash = Robolectric.buildActivity(FlashActivity.class, intent).setup().get();

    WebView web = FlashActivity.getWebView(flash);
    ShadowWebView shadow = shadowOf(web);
    // The bundled sample page is loaded; the movie file reaches that page through the CallJava
    // interface, not through the URL.
    assertEquals("file:///android_asset/sample/index.html", shadow.getLastLoadedUrl());
    JavaScriptBridge bridge = (JavaScriptBridge) shadow.getJavascriptInterface("CallJava");
    // The bridge gives the page a file URL built from the absolute path.
    assertEquals("file://" + swf.getAbsolutePath(), bridge.getFlashUrl());
    // the loader thread reads the file through, the bar shows its progress, the dialog goes
    assertTrue(Host.runUntil(() -> !FlashActivity.getLoadingDialog(flash).isShowing(), 10000));
    ProgressBar bar = (ProgressBar) flash.findViewById(R.id.progress_horizontal);
    assertEquals(View.VISIBLE, bar.getVisibility());
    // 100 means the whole file was read.
    assertEquals(100, bar.getProgress());

    // Buttons and expected URLs are paired by index: three buttons load a fixed JavaScript call,
    // and the file button reloads the sample page.
    int[] buttons = {R.id.playButton, R.id.pauseButton, R.id.rewindButton, R.id.fileButton};
    String[] urls = {"javascript:play()", "javascript:pause()", "javascript:rewind()", "file:///android_asset/sample/index.html"};
    for (int i = 0; i < buttons.length; i++) {
      assertEquals(View.VISIBLE, flash.findViewById(buttons[i]).getVisibility());
      flash.findViewById(buttons[i]).performClick();
      assertEquals(urls[i], shadow.getLastLoadedUrl());
    }
    assertEquals(View.VISIBLE, flash.findViewById(R.id.exitButton).getVisibility());
    // The exit button finishes the activity.
    flash.findViewById(R.id.exitButton).performClick();
    assertTrue(flash.isFinishing());
  }

  @Test
  public void flashGflThatCannotBeReadLoadsNothing() throws Exception {
    // Same size as the swf case, but with the gfl extension, which makes the screen copy the
    // content before playing.
    File gfl = file("movie.gfl", 10000);
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlashActivity.class)
        .putExtra("flashfileName", gfl.getAbsolutePath());
    FlashActivity flash = Robolectric.buildActivity(FlashActivity.class, intent).setup().get();
    // no content could be copied: no copy is left to play, the loader fails and shows no buttons
    assertTrue(Host.runUntil(() -> !FlashActivity.getLoadingDialog(flash).isShowing(), 10000));
    // The copy would be gsi.swf in the app's files folder; its absence shows that nothing was
    // written.
    assertFalse(new File(flash.getFilesDir(), "gsi.swf").exists());
    // GONE, not INVISIBLE, so the controls take no space.
    assertEquals(View.GONE, flash.findViewById(R.id.playButton).getVisibility());
  }

  @Test
  public void detailsShowProviderRowByPath() throws Exception {
    // The path only serves as the key the details screen looks up; no file is created there.
    String path = tmp.getRoot() + "/novel.pdf";
    // A small bitmap, compressed to PNG bytes, fills the cover column.
    Bitmap cover = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    cover.compress(Bitmap.CompressFormat.PNG, 100, png);
    ContentValues row = new ContentValues();
    row.put("file_path", path);
    row.put("title", "A Novel");
    row.put("author", "Ann Author");
    row.put("pages", "42");
    row.put("issuer", "Small Press");
    // The date is stored as text in the provider's own format, here the epoch, and the screen must
    // show that same text.
    row.put("issue_date", BookProviderConstants.dateFormat.format(new Date(0)));
    row.put("description", "<p>About it</p>");
    row.put("cover", png.toByteArray());
    // The row goes in through the content resolver, the same way the app's provider receives rows.
    RuntimeEnvironment.getApplication().getContentResolver().insert(BookProviderConstants.booksUri, row);

    // A view action whose data is the bare path.
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
    intent.setClass(RuntimeEnvironment.getApplication(), BookDetailsActivity.class);
    BookDetailsActivity details = Robolectric.buildActivity(BookDetailsActivity.class, intent).setup().get();

    assertEquals("A Novel", text(details, R.id.label_title));
    assertEquals("Ann Author", text(details, R.id.label_author));
    // The pages value is stored as the text "42" but shown through the label_pages format with the
    // number 42.
    assertEquals(details.getString(R.string.label_pages, 42), text(details, R.id.label_pages));
    assertEquals(BookProviderConstants.dateFormat.format(new Date(0)), text(details, R.id.label_date));
    assertEquals("Small Press", text(details, R.id.label_publisher));
    // A drawable on the image view shows that the PNG bytes were decoded.
    assertNotNull(((ImageView) details.findViewById(R.id.image_cover)).getDrawable());

    // started with the book id extra instead of a view action: the same book
    Intent byId = new Intent(RuntimeEnvironment.getApplication(), BookDetailsActivity.class)
        .putExtra("shelves.extra.book_id", path);
    // The same title appears whether the book comes from the view action or from the id extra.
    assertEquals("A Novel", text(Robolectric.buildActivity(BookDetailsActivity.class, byId).setup().get(), R.id.label_title));
  }

  @Test
  public void noteEditorReturnsNoteOrShowsItReadOnly() {
    // Mode 1 opens an empty, writable editor.
    Intent edit = new Intent(RuntimeEnvironment.getApplication(), AnnotationActivity.class).putExtra("mode", 1);
    AnnotationActivity editor = Robolectric.buildActivity(AnnotationActivity.class, edit).setup().get();
    editor.noteEditor.setText("remember this");
    // The right title button saves the note.
    editor.findViewById(R.id.beldarex_btn_title_right).performClick();
    // The caller reads result code 3 and the note text in the annotation extra.
    assertEquals(3, shadowOf(editor).getResultCode());
    assertEquals("remember this", shadowOf(editor).getResultIntent().getStringExtra("annotation"));

    Intent read = new Intent(RuntimeEnvironment.getApplication(), AnnotationActivity.class)
        .putExtra("mode", 0).putExtra("note", "old note");
    // Mode 0 with a note extra shows that note.
    AnnotationActivity reader = Robolectric.buildActivity(AnnotationActivity.class, read).setup().get();
    assertEquals("old note", reader.noteEditor.getText().toString());
    // Not focusable, so the shown note cannot be edited.
    assertFalse(reader.noteEditor.isFocusable());
  }

  @Test
  public void databaseTesterAddsListsAndKeepsLastPage() {
    // Started without an intent; the tests reach the screen's fields through its static accessors.
    GSiDatabaseTester t = Robolectric.buildActivity(GSiDatabaseTester.class).setup().get();
    GSiDatabaseTester.getBookField(t).setText("book-1");
    GSiDatabaseTester.getPageField(t).setText("3");
    GSiDatabaseTester.getTitleField(t).setText("intro");
    // Add stores a mark for book-1 at page 3 titled intro, and display lists the marks.
    t.findViewById(R.id.add).performClick();
    t.findViewById(R.id.display).performClick();
    assertEquals(1, t.bookStore.getBookmarks("book-1", t, "").size());
    // an empty or non-numeric page adds, deletes and sets nothing
    GSiDatabaseTester.getPageField(t).setText("");
    t.findViewById(R.id.add).performClick();
    GSiDatabaseTester.getPageField(t).setText("three");
    t.findViewById(R.id.delete).performClick();
    // Still one mark: neither the add with an empty page nor the delete with a non-numeric page
    // changed anything.
    assertEquals(1, t.bookStore.getBookmarks("book-1", t, "").size());
    GSiDatabaseTester.getPageField(t).setText("3");
    // Deleting page 3 removes the only mark.
    t.findViewById(R.id.delete).performClick();
    assertEquals(0, t.bookStore.getBookmarks("book-1", t, "").size());

    GSiDatabaseTester.getPageField(t).setText("7");
    // Stores 7 as the last page; the setlast with an empty page that follows must not overwrite
    // it.
    t.findViewById(R.id.setlast).performClick();
    GSiDatabaseTester.getPageField(t).setText("");
    t.findViewById(R.id.setlast).performClick();
    t.findViewById(R.id.getlast).performClick();
    // getlast writes the stored last page into the page field.
    assertEquals("7", GSiDatabaseTester.getPageField(t).getText().toString());
    t.findViewById(R.id.dellast).performClick();
    t.findViewById(R.id.getlast).performClick();
    // After dellast, the last page reads back as 0, not as an empty field.
    assertEquals("0", GSiDatabaseTester.getPageField(t).getText().toString());
  }

  /**
   * Returns a TextView's text as a String, found by view id.
   */
  static String text(Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }
}
