/*
 * Runs the EPUB reader's features from OpenFileActivity onward on a book that TestEpub writes into
 * a temporary folder. open() sends the file through OpenFileActivity, builds GSiEpubViewer from
 * the intent that starts, waits for loading to end and paints with settle(), which draws frames
 * and idles the main looper. State is read back through static instances such as
 * ReaderApp.getInstance(), AppContext, PageEffectRegistry and ServiceLocator, so a second open()
 * in the same test sees what the first one left, which the tests for kept settings depend on.
 * Activities started by the viewer are built from its shadow by started().
 */
package com.obderex.gsiepub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.beldarex.gsiebook.GSiBaseActivity;
import com.beldarex.gsiebook.Host;
import com.beldarex.gsiebook.OpenFileActivity;
import com.beldarex.gsiebook.R;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import unnamed.Annotation;
import unnamed.AnnotationManager;
import unnamed.AppContext;
import unnamed.TagAttributes;
import unnamed.Bookmark;
import unnamed.ColorSchemeRegistry;
import unnamed.Highlight;
import unnamed.HtmlHandler;
import unnamed.HtmlParser;
import unnamed.OrientationSettings;
import unnamed.PageEffectRegistry;
import unnamed.PageTurnEffect;
import unnamed.ReaderApp;
import unnamed.ServiceLocator;
import unnamed.TocTree;

/** The EPUB reader's jobs, each from the app's start on a book the test writes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class EpubReaderTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  private File book;

  @Before
  public void setUp() throws Exception {
    // GSiBaseActivity keeps one receiver for the process; a new test has a new application.
    Field receiver = GSiBaseActivity.class.getDeclaredField("receiver");
    receiver.setAccessible(true);
    // The field is private and static, so it is cleared through reflection, and set(null, null)
    // targets the static field.
    receiver.set(null, null);
    // Every media source reports a 60000 ms duration and no preparation delay, so the viewer's
    // background music can prepare and play.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    // The system brightness is fixed at 120 before any viewer reads it, so the brightness
    // comparison between two opens starts from a known value.
    Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 120);
    book = TestEpub.write(tmp.getRoot());
  }

  /** Opens the file as OpenFileActivity does, waits for the book and paints the first page. */
  private GSiEpubViewer open(File file) throws Exception {
    // Only create() is needed because OpenFileActivity starts the viewer from onCreate; the
    // started intent is taken from the application's shadow.
    Robolectric.buildActivity(OpenFileActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(file))).create();
    Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(GSiEpubViewer.class.getName(), start.getComponent().getClassName());
    GSiEpubViewer viewer = Robolectric.buildActivity(GSiEpubViewer.class, start).setup().get();
    // The test fails if loading is still true after 20000 ms.
    assertTrue(Host.runUntil(() -> !viewer.loading, 20000));
    settle(viewer);
    return viewer;
  }

  /** Paints frames until a page turn has ended, runs what was posted, and gives the screen. */
  private static Bitmap settle(GSiEpubViewer viewer) {
    // The bitmap is 480x800, the screen size set by the qualifiers.
    Bitmap shown = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
    Canvas screen = new Canvas(shown);
    // Thirty draws let an animated page turn run through its frames before the last one is
    // captured.
    for (int frame = 0; frame < 30; frame++) {
      viewer.mainView.draw(screen);
    }
    // Idling runs what the draws and the turn posted, such as progress text updates.
    shadowOf(Looper.getMainLooper()).idle();
    return shown;
  }

  private static AnnotationManager text() {
    return ((ReaderApp) ReaderApp.getInstance()).mainTextView;
  }

  private static int page() {
    // current counts from 1: a new book is on page 1, and the last page equals total.
    return text().getPageProgress().current;
  }

  private static void touch(View view, int action, int x, int y) {
    long t = SystemClock.uptimeMillis();
    // Down time and event time are the same and meta state is 0, which is enough for the view's
    // touch handling.
    view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
  }

  private static String shown(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  /** Long-presses the page and gives the row of the menu that pops up. */
  private static ViewGroup longPressMenu(GSiEpubViewer viewer) {
    touch(viewer.mainView, MotionEvent.ACTION_DOWN, 240, 300);
    // Two seconds of looper time between down and up pass the long-press timeout, so the up ends a
    // long press.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    touch(viewer.mainView, MotionEvent.ACTION_UP, 240, 300);
    // The menu is a PopupWindow, found through the application's shadow as the latest one shown.
    PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    assertTrue(menu.isShowing());
    return (ViewGroup) menu.getContentView();
  }

  private static <T extends Activity> T started(Activity from, Class<T> type) {
    // Takes the next activity `from` started, checks its class and builds it through setup() so
    // its views exist.
    Intent intent = shadowOf(from).getNextStartedActivity();
    assertEquals(type.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  @Test
  public void opensWithTitleAndProgressOrShowsTheLoadError() throws Exception {
    GSiEpubViewer viewer = open(book);
    // a tap in the middle of the page shows the bars with the title and the progress
    touch(viewer.mainView, MotionEvent.ACTION_DOWN, 240, 400);
    touch(viewer.mainView, MotionEvent.ACTION_UP, 240, 400);
    // The tap sits in the middle of the 480x800 page, so it toggles the controls rather than
    // turning a page.
    assertTrue(viewer.controlsVisible);
    assertEquals("Rivers and Hills", shown(viewer, R.id.beldarex_title));
    // The seek bar counts from 0 while pages count from 1, so its max is total - 1.
    assertEquals(text().getPageProgress().total - 1, viewer.pageSeekBar.getMax());
    assertEquals("0%", shown(viewer, R.id.TextView_Info_Page));
    // a book whose entries are stored with their sizes in a trailing data descriptor opens too
    open(TestEpub.writeStreamed(tmp.getRoot(), book));
    // The path shows the second book replaced the first in ReaderApp's model.
    assertTrue(((ReaderApp) ReaderApp.getInstance()).bookModel.book.getPath().endsWith("streamed.epub"));

    // The broken book makes the viewer show an AlertDialog with the format error string.
    GSiEpubViewer broken = open(TestEpub.writeBroken(tmp.getRoot()));
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(broken.getString(R.string.GSI_ERR_FORMAT_INCORRECT), shadowOf(dialog).getMessage().toString());
    // Pressing the positive button and idling makes the viewer finish.
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(broken.isFinishing());
  }

  @Test
  public void parserSkipsCommentsAndKeepsAValueSplitAcrossReads() throws Exception {
    // the parser reads 8192 bytes at a time: the unquoted "pic.png" starts two bytes before that
    String html = "<p>" + " ".repeat(8178) + "<img src=pic.png ><!-- a > b --></p>";
    StringBuilder text = new StringBuilder();
    String[] src = new String[1];
    // parse returns true when the whole stream was handled.
    assertTrue(HtmlParser.parse(new HtmlHandler() {
      public void startDocument() {}
      public void endDocument() {}
      public void startElement(String name, int offset, TagAttributes attributes) {
        if (name.equals("img")) src[0] = attributes.getValue("src");
      }
      public void endElement(String name) {}
      public void entity(String name) {}
      // Each chunk of text is appended as ASCII; only whitespace is expected.
      public void characters(byte[] buffer, int offset, int length) {
        text.append(new String(buffer, offset, length, StandardCharsets.US_ASCII));
      }
    }, new ByteArrayInputStream(html.getBytes(StandardCharsets.US_ASCII))));
    assertEquals("pic.png", src[0]);
    // After trimming nothing is left, so none of the comment's content was passed on as text.
    assertEquals("", text.toString().trim());
  }

  @Test
  public void turnsPagesByTouchKeysAndSeekBarWithEachEffect() throws Exception {
    GSiEpubViewer viewer = open(book);
    int total = text().getPageProgress().total;
    // the flip button steps curl -> slide -> none; shift is set as the option
    PageTurnEffect[] effects = {PageTurnEffect.slide, PageTurnEffect.none, PageTurnEffect.curl, PageTurnEffect.shift};
    // Starting on page 1, each of the four effects turns one page, ending on page 5.
    int expected = 1;
    for (PageTurnEffect effect : effects) {
      if (effect == PageTurnEffect.shift) {
        PageEffectRegistry.getInstance().pageTurnOption.setValue(effect);
      } else {
        viewer.flipButton.performClick();
      }
      assertEquals(effect, PageEffectRegistry.getInstance().pageTurnOption.getValue());
      // x = 450 of 480 is near the right edge, so the tap turns forward.
      touch(viewer.mainView, MotionEvent.ACTION_DOWN, 450, 400);
      touch(viewer.mainView, MotionEvent.ACTION_UP, 450, 400);
      settle(viewer);
      // The effect's name is the failure message, so a failure says which effect broke.
      assertEquals(effect.name(), ++expected, page());
    }
    // DPAD_RIGHT moves from page 5 to 6 and DPAD_LEFT back to 5.
    viewer.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
    settle(viewer);
    assertEquals(6, page());
    viewer.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
    settle(viewer);
    assertEquals(5, page());
    viewer.pageSeekBar.setProgress(total - 1);
    // setProgress alone does not end a touch, so the listener's onStopTrackingTouch is called by
    // hand, as a finger lift would.
    shadowOf(viewer.pageSeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(viewer.pageSeekBar);
    settle(viewer);
    // Progress total - 1 on the zero-based bar maps to page total, the last page.
    assertEquals(total, page());
    assertEquals("100%", shown(viewer, R.id.TextView_Info_Page));
  }

  @Test
  public void fontSizeButtonsAndPinchLayThePagesOutAgain() throws Exception {
    GSiEpubViewer viewer = open(book);
    int pages = text().getPageProgress().total;
    // small is the screen at the starting size, fontSizes[0].
    Bitmap small = settle(viewer);
    viewer.findViewById(R.id.beldarex_btn_fontsize_increase).performClick();
    assertFalse(small.sameAs(settle(viewer)));
    assertEquals(viewer.fontSizes[1], (int) AppContext.getInstance().getBaseStyle().fontSizeOption.getValue());
    int bigger = text().getPageProgress().total;
    // A larger font fits less on a page, so the page count must rise.
    assertTrue(bigger > pages);
    // two fingers coming together zoom out one step
    long t = SystemClock.uptimeMillis();
    MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
    ids[0].id = 0;
    ids[1].id = 1;
    MotionEvent.PointerCoords a = new MotionEvent.PointerCoords(), b = new MotionEvent.PointerCoords();
    a.x = 100; a.y = 400; b.x = 380; b.y = 400;
    // (1 << 8) puts pointer index 1 into the action's index bits; the two fingers start 280 pixels
    // apart at x 100 and 380.
    viewer.mainView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 2, ids,
        new MotionEvent.PointerCoords[] {a, b}, 0, 0, 1, 1, 0, 0, 0, 0));
    // Moving the second finger to 200 cuts the distance to 100, a pinch inward.
    b.x = 200;
    viewer.mainView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 2, ids,
        new MotionEvent.PointerCoords[] {a, b}, 0, 0, 1, 1, 0, 0, 0, 0));
    // An identical bitmap shows the layout went back exactly to the starting size.
    assertTrue(small.sameAs(settle(viewer)));
    assertEquals(viewer.fontSizes[0], (int) AppContext.getInstance().getBaseStyle().fontSizeOption.getValue());
    assertEquals(pages, text().getPageProgress().total);
    // below the smallest size nothing changes
    viewer.findViewById(R.id.beldarex_btn_fontsize_decrease).performClick();
    assertEquals(viewer.fontSizes[0], (int) AppContext.getInstance().getBaseStyle().fontSizeOption.getValue());
  }

  @Test
  public void lookChoicesShowAndAreKept() throws Exception {
    GSiEpubViewer viewer = open(book);
    viewer.findViewById(R.id.beldarex_btn_bgcolor).performClick();
    // One ctl_color panel serves the background, text (Acolor) and line buttons; item id n stands
    // for colors[n - 1], so ids 10 and 19 match colors[9] and colors[18] below.
    ViewGroup items = viewer.findViewById(R.id.ctl_color);
    items.findViewById(2).performClick();
    viewer.findViewById(R.id.beldarex_btn_Acolor).performClick();
    items.findViewById(10).performClick();
    viewer.findViewById(R.id.beldarex_btn_linecolor).performClick();
    items.findViewById(19).performClick();
    // The chosen item shows its icon_selected mark.
    assertEquals(View.VISIBLE, items.findViewById(19).findViewById(R.id.icon_selected).getVisibility());
    // Night mode, flip, brightness and rotate are each changed once; back must finish the viewer,
    // and the reopened one below must show every choice.
    viewer.nightModeButton.performClick();
    viewer.flipButton.performClick();
    viewer.findViewById(R.id.beldarex_btn_luminance_increase).performClick();
    viewer.rotateButton.performClick();
    String orientation = ((OrientationSettings) ServiceLocator.getInstance()).orientationOption.getValue();
    assertEquals("portrait", orientation);
    viewer.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    assertTrue(viewer.isFinishing());

    String[] colors = viewer.getResources().getStringArray(R.array.iii_reader_setting_color_value);
    GSiEpubViewer again = open(book);
    // The light scheme still holds the colour choices even though night mode switched the profile
    // to defaultDark.
    ColorSchemeRegistry light = ColorSchemeRegistry.forName("defaultLight");
    assertEquals("sepia", light.wallpaperOption.getValue());
    // Masking with 0xFFFFFF drops the alpha byte, since the options are compared as RGB only.
    assertEquals(again.colorFromName(colors[9]) & 0xFFFFFF, light.textColorOption.getValue().intValue());
    assertEquals(again.colorFromName(colors[18]) & 0xFFFFFF, light.lineColorOption.getValue().intValue());
    assertEquals("defaultDark", ((ReaderApp) ReaderApp.getInstance()).colorProfileOption.getValue());
    // The buttons' background resources show that night mode and slide are still on after
    // reopening.
    assertEquals(R.drawable.gsi_button29_btn, shadowOf(again.nightModeButton.getBackground()).getCreatedFromResId());
    assertEquals(PageTurnEffect.slide, PageEffectRegistry.getInstance().pageTurnOption.getValue());
    assertEquals(R.drawable.gsi_button35_btn, shadowOf(again.flipButton.getBackground()).getCreatedFromResId());
    assertEquals(viewer.brightness, again.brightness);
    assertEquals(orientation, ((OrientationSettings) ServiceLocator.getInstance()).orientationOption.getValue());
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, again.getRequestedOrientation());
    again.findViewById(R.id.beldarex_btn_bgcolor).performClick();
    // The reopened colour panel marks item 2 as the background choice.
    assertEquals(View.VISIBLE, again.findViewById(R.id.ctl_color).findViewById(2).findViewById(R.id.icon_selected).getVisibility());
  }

  @Test
  public void longPressMenuMarksAnnotatesAndDeletesAnUnderline() throws Exception {
    GSiEpubViewer viewer = open(book);
    // Menu item 0 starts underlining; the drag from (60, 200) to (300, 260) must leave exactly one
    // highlight.
    longPressMenu(viewer).getChildAt(0).performClick();
    touch(viewer.mainView, MotionEvent.ACTION_DOWN, 60, 200);
    touch(viewer.mainView, MotionEvent.ACTION_MOVE, 300, 260);
    touch(viewer.mainView, MotionEvent.ACTION_UP, 300, 260);
    List highlights = Highlight.loadAll(text().book);
    assertEquals(1, highlights.size());

    // Item 1 opens AnnotationActivity in editMode 1 for a new note; the title's right button saves
    // it and finishes.
    longPressMenu(viewer).getChildAt(1).performClick();
    AnnotationActivity add = started(viewer, AnnotationActivity.class);
    assertEquals(1, add.editMode);
    add.noteText.setText("a first note");
    add.findViewById(R.id.beldarex_btn_title_right).performClick();
    assertTrue(add.isFinishing());
    assertTrue(text().hasNote());

    // The note icon opens the existing note read-only; the first right-button click makes it
    // editable, the second saves.
    viewer.findViewById(R.id.beldarex_img_annotation).performClick();
    AnnotationActivity edit = started(viewer, AnnotationActivity.class);
    assertEquals("a first note", edit.noteText.getText().toString());
    assertFalse(edit.noteText.isFocusable());
    edit.findViewById(R.id.beldarex_btn_title_right).performClick();
    assertTrue(edit.noteText.isFocusable());
    edit.noteText.setText("an edited note");
    edit.findViewById(R.id.beldarex_btn_title_right).performClick();
    assertEquals("an edited note", ((Annotation) Annotation.loadAll(text().book).get(0)).text);

    // The quickdeleteUnderline action comes through onNewIntent; a touch down on the underline at
    // (60, 200) then deletes it with no up needed.
    viewer.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("fbreader-action:quickdeleteUnderline")));
    touch(viewer.mainView, MotionEvent.ACTION_DOWN, 60, 200);
    assertEquals(0, Highlight.loadAll(text().book).size());
  }

  @Test
  public void searchFindsNextPreviousAllAndSaysWhenNothingIsFound() throws Exception {
    GSiEpubViewer viewer = open(book);
    // Item 2 shows the find buttons and starts FindResultActivity.
    longPressMenu(viewer).getChildAt(2).performClick();
    assertEquals(View.VISIBLE, viewer.findButtonsLayout.getVisibility());
    FindResultActivity find = started(viewer, FindResultActivity.class);
    find.searchKey.setText("paragraph 30 tells");
    find.searchButton.performClick();
    // The phrase occurs three times in the written book, so the list has three results.
    assertEquals(3, find.getListView().getAdapter().getCount());
    viewer.findViewById(R.id.findNextButton).performClick();
    settle(viewer);
    int next = page();
    // Going to the next match and then the previous one must end on an earlier page.
    viewer.findViewById(R.id.findPrevButton).performClick();
    settle(viewer);
    assertTrue(page() < next);

    find.searchKey.setText("zebra");
    find.searchButton.performClick();
    ListView list = find.getListView();
    list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
    // Clicking a result returns MODE NOCLEAR; the result is handed to the viewer by hand under
    // request code 3.
    assertEquals("NOCLEAR", shadowOf(find).getResultIntent().getStringExtra("MODE"));
    viewer.onActivityResult(3, shadowOf(find).getResultCode(), shadowOf(find).getResultIntent());
    settle(viewer);
    int at = text().getStartCursor().getParagraphIndex();
    // The viewer moved past page 1 and starts at or before the first match's paragraph.
    assertTrue(page() > 1 && at <= ((unnamed.SearchMatch) text().getSearchResults().get(0)).entry);

    // findALL starts a new search; "volcano" is not in the book, so the empty view shows the
    // not-found string.
    viewer.findViewById(R.id.findALLButton).performClick();
    FindResultActivity none = started(viewer, FindResultActivity.class);
    none.searchKey.setText("volcano");
    none.searchButton.performClick();
    assertEquals(none.getString(R.string.GSI_SEARCH_NOT_FOUND), none.emptyView.getText().toString());
    none.findViewById(R.id.SearchBack).performClick();
    viewer.onActivityResult(3, shadowOf(none).getResultCode(), shadowOf(none).getResultIntent());
    // Going back with no result hides the find buttons.
    assertEquals(View.GONE, viewer.findButtonsLayout.getVisibility());
  }

  @Test
  public void tocTabsJumpAndSelectModeDeletes() throws Exception {
    GSiEpubViewer viewer = open(book);
    Bitmap plain = settle(viewer);
    // A bookmark and a note on the page change how it is drawn, so the screen must differ from
    // plain.
    viewer.findViewById(R.id.beldarex_img_bookmark_right).performClick();
    text().addAnnotation("note");
    assertTrue(text().isPageMarked());
    assertFalse(plain.sameAs(settle(viewer)));
    viewer.findViewById(R.id.beldarex_btn_title_right).performClick();
    TOCActivity toc = started(viewer, TOCActivity.class);
    ListView list = toc.listView;
    // The contents tab lists the book's three chapters.
    assertEquals(3, list.getAdapter().getCount());
    list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
    assertTrue(toc.isFinishing());
    settle(viewer);
    // List row 1 is read as node 2 of tocTree, one more than the row index.
    TocTree second = (TocTree) ((ReaderApp) ReaderApp.getInstance()).bookModel.tocTree.getNodeAt(2);
    assertEquals(TestEpub.CHAPTERS[1], second.title);
    // The jump lands past page 1, on a page that starts at or before the chapter's paragraph.
    assertTrue(page() > 1 && text().getStartCursor().getParagraphIndex() <= second.reference.paragraphIndex);

    viewer.findViewById(R.id.beldarex_btn_title_right).performClick();
    toc = started(viewer, TOCActivity.class);
    // The note tab and then the bookmark tab each list one entry; choosing the bookmark returns to
    // page 1.
    toc.findViewById(R.id.beldarex_btn_annotation).performClick();
    assertEquals(1, toc.listView.getAdapter().getCount());
    toc.findViewById(R.id.beldarex_btn_bookmark).performClick();
    list = toc.listView;
    assertEquals(1, list.getAdapter().getCount());
    list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
    assertTrue(toc.isFinishing());
    settle(viewer);
    assertEquals(1, page());

    // select mode deletes the page's bookmark and note; back on the page their icons are gone
    viewer.findViewById(R.id.beldarex_btn_title_right).performClick();
    toc = started(viewer, TOCActivity.class);
    // For each tab the right button enters select mode, a click ticks row 0, and a second
    // right-button click deletes it, emptying the list.
    for (int tab : new int[] {R.id.beldarex_btn_bookmark, R.id.beldarex_btn_annotation}) {
      toc.findViewById(tab).performClick();
      toc.rightButton.performClick();
      shadowOf(Looper.getMainLooper()).idle();
      list = toc.listView;
      list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
      shadowOf(Looper.getMainLooper()).idle();
      // the shown row's box is ticked at once
      assertTrue(((CheckedTextView) list.getChildAt(0).findViewById(android.R.id.text1)).isChecked());
      toc.rightButton.performClick();
      assertEquals(0, toc.listView.getAdapter().getCount());
    }
    assertEquals(0, Bookmark.loadAll(text().book).size());
    toc.finish();
    // The TOC's result is delivered to the viewer as cancelled by hand; the redrawn page must
    // match plain again.
    shadowOf(viewer).receiveResult(shadowOf(viewer).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
    assertTrue(plain.sameAs(settle(viewer)));
  }

  @Test
  public void imageOpensAndZoomsAndPans() throws Exception {
    GSiEpubViewer viewer = open(book);
    // chapter 1 shows its heading, then the image: tap the page where the image is
    int y = 0;
    // Scans down in 10-pixel steps at x = 240 until imageAt finds the image; y < 800 proves it was
    // found on screen.
    while (y < 800 && text().imageAt(240, y) == null) {
      y += 10;
    }
    assertTrue(y < 800);
    touch(viewer.mainView, MotionEvent.ACTION_DOWN, 240, y);
    touch(viewer.mainView, MotionEvent.ACTION_UP, 240, y);
    ImageViewActivity image = started(viewer, ImageViewActivity.class);
    ImageViewEpub view = image.imageView;
    // The written image is 60 pixels wide.
    assertEquals(60, view.bitmap.getWidth());
    image.findViewById(R.id.zoom_in).performClick();
    // One zoom in takes scale from 1 to 2 and one zoom out takes it back; five more zoom-ins stop
    // at maxScale.
    assertEquals(2f, view.scale, 0.001f);
    image.findViewById(R.id.zoom_out).performClick();
    assertEquals(1f, view.scale, 0.001f);
    for (int i = 0; i < 5; i++) {
      image.findViewById(R.id.zoom_in).performClick();
    }
    assertEquals(view.maxScale, view.scale, 0.001f);
    // Dragging right by 100 pixels must make the private offsetX positive, read through
    // reflection.
    touch(view, MotionEvent.ACTION_DOWN, 100, 100);
    touch(view, MotionEvent.ACTION_MOVE, 200, 100);
    Field offsetX = ImageViewEpub.class.getDeclaredField("offsetX");
    offsetX.setAccessible(true);
    assertTrue(offsetX.getInt(view) > 0);
    // only imagefile: data is shown
    Intent other = new Intent(viewer, ImageViewActivity.class).setData(Uri.parse("http://example.org/a.png"));
    assertTrue(Robolectric.buildActivity(ImageViewActivity.class, other).create().get().isFinishing());
  }

  @Test
  public void backgroundMusicTogglesAndIsKept() throws Exception {
    GSiEpubViewer viewer = open(book);
    // Music plays on open; the media info provider set up earlier lets the player prepare.
    assertTrue(viewer.mediaPlayer.isPlaying());
    viewer.musicButton.performClick();
    assertFalse(viewer.mediaPlayer.isPlaying());
    // Turning the music off stores false under bgMusicState_epub in the "preference" file.
    assertFalse(viewer.getSharedPreferences("preference", 0).getBoolean("bgMusicState_epub", true));
    for (int i = 0; i < 7; i++) {
      viewer.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
    }
    // After seven presses the stored Volume must be 10; the 5 passed to getInt is only what a
    // missing key would give.
    assertEquals(10, viewer.getSharedPreferences("GSieBook", 0).getInt("Volume", 5));
    viewer.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    GSiEpubViewer again = open(book);
    // The reopened viewer reads the stored off state and does not start the music.
    assertFalse(again.mediaPlayer.isPlaying());
    again.musicButton.performClick();
    assertTrue(again.mediaPlayer.isPlaying());
    // Turning the music back on keeps the bgMusicState_epub key present.
    assertNotNull(again.getSharedPreferences("preference", 0).getAll().get("bgMusicState_epub"));
  }
}
