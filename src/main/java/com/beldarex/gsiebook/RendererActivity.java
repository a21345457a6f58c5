/*
 * Shows a PDF or protected .geb book in a PagesView and handles everything around it. onCreate
 * wires the toolbars, seek bar, find panel and circle menu, restores the flip, lock and light
 * settings, and then starts BookLoadTask on the intent's URI; openDocument does the actual open.
 * PagesView reports back through the ReaderCallback methods: page changes update lastPage and the
 * controls and, for .geb books, the page's music and movie, while long presses and mark drags open
 * option popups. The lists, note editor and find-all screen return through onActivityResult by
 * request code, and the last page is saved on every pause once the book is loaded.
 */
package com.beldarex.gsiebook;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.beldarex.common.GSiDataSource;
import com.beldarex.gsiebook.common.GSiCustomCircleMenuPDF;
import com.beldarex.gsiebook.lib.GSiAnnotation;
import com.beldarex.gsiebook.lib.GSiBookmark;
import com.beldarex.gsiebook.lib.MarkResult;
import com.beldarex.gsiebook.lib.Outline;
import com.beldarex.gsiebook.lib.PagesView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.MarkTextClickListener;
import unnamed.AddMarkerClickListener;
import unnamed.PdfAnnotationToggleClickListener;
import unnamed.BookLoadTask;
import unnamed.BookStore;
import unnamed.CircleMenuListener;
import unnamed.CloseFindPanelClickListener;
import unnamed.EmptyClickListener;
import unnamed.FadeOutRunnable;
import unnamed.FileExtensions;
import unnamed.FindResultClickListener;
import unnamed.PdfFindNextClickListener;
import unnamed.LastPage;
import unnamed.OptionsMenuItem;
import unnamed.MarkModeDialogListener;
import unnamed.ReadModeDialogListener;
import unnamed.OpenDetailClickListener;
import unnamed.OpenVideobookClickListener;
import unnamed.OptionsMenu;
import unnamed.OptionsPopupDismissListener;
import unnamed.PageSeekBarListener;
import unnamed.PdfDocument;
import unnamed.PlayPauseClickListener;
import unnamed.PlayerPreparedListener;
import unnamed.PopupDismissListener;
import unnamed.ReaderCallback;
import unnamed.ResetViewClickListener;
import unnamed.SaveAndExitClickListener;
import unnamed.SearchDialogCancelListener;
import unnamed.SearchDialogOkListener;
import unnamed.SearchTask;
import unnamed.PdfFindPreviousClickListener;
import unnamed.ServerConfig;
import unnamed.TileRenderer;
import unnamed.OrientationLockClickListener;
import unnamed.FlipDirectionClickListener;
import unnamed.CircleMenuToggleClickListener;
import unnamed.TitleBarTouchBlocker;
import unnamed.PageIndicatorTouchBlocker;
import unnamed.FindPanelTouchBlocker;
import unnamed.SeekBarTouchBlocker;
import unnamed.ControlsTouchBlocker;
import unnamed.ViewState;
import unnamed.RendererFullscreenRunnable;

/**
 * The page reader for .pdf/.geb books, opened with data pdf://path. BookLoadTask opens the book and
 * restores the last page read; the toolbars lead to the contents/bookmark/note/highlight lists,
 * search, the circle menu (light, highlight colour, orientation lock, page-flip direction) and
 * save-and-exit. Pages are counted from 0 inside, from 1 on screen.
 */
public class RendererActivity extends GSiBaseActivity implements ReaderCallback, CircleMenuListener {
	/** The reader's messages for the open's status codes -4 to -13, as the shelf maps them. */
	private static final int[] OPEN_ERRORS = { R.string.GSI_ERR_IO_EXCEPTION, R.string.GSI_ERR_NOPERMISSION_EXCEPTION,
			R.string.GSI_ERR_NODATETIMEPERMISSION_EXCEPTION, R.string.GSI_ERR_NOPINPERMISSION_EXCEPTION,
			R.string.GSI_ERR_ILLEGALNETWORK_EXCEPTION, R.string.GSI_ERR_TIMEOUT_EXCEPTION,
			R.string.GSI_ERR_ILLEGALRIGHTOBJECT_EXCEPTION, R.string.GSI_ERR_DATABASE_EXCEPTION,
			R.string.GSI_ERR_EPUBDATADECODER_EXCEPTION, R.string.GSI_ERR_NODATETIMEPERMISSION_EXCEPTION_OVERTEN };
	public PagesView pageView;
	public BookStore bookStore;
	/**
	 * Null until the book is open; many actions check it to tell that loading is not finished.
	 */
	public PdfDocument document;
	public TileRenderer renderer;
	public ViewState renderOption = new ViewState();
	/**
	 * Last-page record, read in openDocument only after a successful open.
	 */
	public LastPage bookState;
	/**
	 * Reloaded from BookStore after every change, not edited in place.
	 */
	public ArrayList bookmarks = new ArrayList();
	public MarkResult currentMarker;
	/**
	 * Marks made in this session and not yet stored; getPageMarks adds them to the stored ones.
	 */
	public ArrayList markers = new ArrayList();
	/**
	 * Page notes; annotationOf finds only the first one for a page.
	 */
	public ArrayList annotations = new ArrayList();
	public String bookId;
	public String bookPath;
	public String bookCode;
	/** The content index of the shown page's movie, which OpenVideobookClickListener opens. */
	public String movieIndex;
	public String searchText;
	/**
	 * 0-based page last reported by onPageChanged; saved on pause and shown 1-based.
	 */
	public int lastPage = 0;
	/**
	 * Position of the selected hit among pageView's search results.
	 */
	public int searchResultIndex = 0;
	/**
	 * Null until a search has a page; while it is null, search(1) and search(2) always start a
	 * SearchTask.
	 */
	public Integer searchPage;
	public List searchResult;
	/**
	 * While this is non-null, search() starts nothing new.
	 */
	public SearchTask searchTask;
	/**
	 * Set only while a new note is being stored in onActivityResult.
	 */
	public boolean annotationBusy = false;
	public boolean autoPlay = false;
	public boolean playing = false;
	public boolean zoomed = false;
	public boolean circleMenuShown = false;
	/**
	 * Starts true: the toolbars count as shown until something hides them.
	 */
	public boolean optionsShown = true;
	/**
	 * Set while an option popup is up; onShowMenu opens no second one while it is set.
	 */
	public boolean popupOpen = false;
	/**
	 * Home was tapped before the book finished loading.
	 */
	public boolean pendingHomePage = false;
	public boolean orientationLocked = false;
	public boolean flipReversed = false;
	public ProgressDialog loadingDialog;
	public TextView titleText;
	public TextView pageLabel;
	public Button orientationLockButton;
	public Button flipButton;
	public Button playButton;
	public Button movieButton;
	public View fadingView;
	public View findPanel;
	public MediaPlayer mediaPlayer;

	private Button bookmarkButton;
	private View annotationImage;
	private View titleLayout;
	private View controlsLayout;
	private View seekBarLayout;
	private SeekBar pageSeekBar;
	private GSiCustomCircleMenuPDF circleMenu;
	/**
	 * Scale of 0 to 255; 180 is the default until the stored preference replaces it.
	 */
	private int brightness = 180;
	private Handler handler;
	/** A .geb: its content comes through GSiDataSource, and its pages may have music and a movie. */
	private boolean protectedBook;
	private boolean wifi;
	/**
	 * -1, so the first onPageChanged always loads the page's media.
	 */
	private int mediaPage = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects feature requests once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		handler = new Handler();
		setContentView(R.layout.gsi_renderer);

		Intent intent = getIntent();
		Uri uri = intent.getData();
		// A null data URI leaves bookPath null; openDocument reports that as file not found.
		bookPath = uri != null ? uri.getPath() : null;
		bookId = intent.getStringExtra("content_id");
		if (bookId == null) {
			// Without content_id, the path becomes the key for bookmarks, notes and the last page.
			bookId = bookPath;
		}
		bookCode = bookId;
		String title = intent.getStringExtra("book_title");
		if (title == null && bookPath != null) {
			title = new File(bookPath).getName();
		}
		// Only the value 1 marks a Wi-Fi book.
		wifi = intent.getIntExtra("book_bWifiContent", 0) == 1;
		bookStore = new BookStore(getApplicationContext());

		pageView = (PagesView) findViewById(R.id.pages_view);
		pageView.setCallback(this);
		titleLayout = findViewById(R.id.RelativeLayout_Title);
		titleLayout.setOnTouchListener(new TitleBarTouchBlocker(this));
		titleText = (TextView) findViewById(R.id.beldarex_title);
		titleText.setText(title);
		titleText.setOnClickListener(new EmptyClickListener(this));
		findViewById(R.id.beldarex_btn_title_left).setOnClickListener(new SaveAndExitClickListener(this));
		findViewById(R.id.beldarex_btn_title_right).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showSearchDialog();
			}
		});

		controlsLayout = findViewById(R.id.RelativeLayout_Ctls);
		controlsLayout.setOnTouchListener(new ControlsTouchBlocker(this));
		findViewById(R.id.beldarex_btn_toc).setOnClickListener(new OpenDetailClickListener(this));
		bookmarkButton = (Button) findViewById(R.id.beldarex_btn_bookmark);
		bookmarkButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				toggleBookmark();
			}
		});
		orientationLockButton = (Button) findViewById(R.id.beldarex_btn_rotate);
		orientationLockButton.setOnClickListener(new OrientationLockClickListener(this));
		flipButton = (Button) findViewById(R.id.beldarex_btn_flip);
		flipButton.setOnClickListener(new FlipDirectionClickListener(this));
		findViewById(R.id.beldarex_btn_luminance).setOnClickListener(new CircleMenuToggleClickListener(this));
		playButton = (Button) findViewById(R.id.beldarex_btn_play);
		playButton.setOnClickListener(new PlayPauseClickListener(this));
		movieButton = (Button) findViewById(R.id.beldarex_btn_movie);
		movieButton.setOnClickListener(new OpenVideobookClickListener(this));
		movieButton.setVisibility(View.GONE);
		findViewById(R.id.home_page).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// during loading the request waits for BookLoadTask
				if (document == null) {
					pendingHomePage = true;
				} else {
					showHomePage(true);
				}
			}
		});
		findViewById(R.id.zoom_in).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pageView.zoomIn();
			}
		});
		findViewById(R.id.zoom_out).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pageView.zoomOut();
			}
		});
		findViewById(R.id.zoom_reset).setOnClickListener(new ResetViewClickListener(this));

		seekBarLayout = findViewById(R.id.RelativeLayout_SeekBar);
		seekBarLayout.setOnTouchListener(new SeekBarTouchBlocker(this));
		pageSeekBar = (SeekBar) findViewById(R.id.SeekBar);
		pageSeekBar.setOnSeekBarChangeListener(new PageSeekBarListener(this));
		pageLabel = (TextView) findViewById(R.id.TextView_Info_Page);

		findPanel = findViewById(R.id.findButtonsLayout);
		findPanel.setOnTouchListener(new FindPanelTouchBlocker(this));
		findViewById(R.id.findNextButton).setOnClickListener(new PdfFindNextClickListener(this));
		findViewById(R.id.findPrevButton).setOnClickListener(new PdfFindPreviousClickListener(this));
		findViewById(R.id.findALLButton).setOnClickListener(new FindResultClickListener(this));
		findViewById(R.id.findHideButton).setOnClickListener(new CloseFindPanelClickListener(this));
		findPanel.setVisibility(View.GONE);

		fadingView = findViewById(R.id.page_indicator);
		fadingView.setOnTouchListener(new PageIndicatorTouchBlocker(this));
		annotationImage = findViewById(R.id.beldarex_img_annotation);
		annotationImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showAnnotation();
			}
		});

		circleMenu = (GSiCustomCircleMenuPDF) findViewById(R.id.circle_menu);
		// Held weakly, so the menu does not keep the activity alive.
		circleMenu.listenerRef = new WeakReference(this);
		setCircleMenuShown(false);

		// A stored setting of 1 means reversed page flipping for this book.
		flipReversed = BookStore.loadSetting(this, bookId) == 1;
		pageView.setFlipReversed(flipReversed);
		orientationLocked = getSharedPreferences("preference", MODE_PRIVATE).getBoolean("reader_setting_orientation_lock", false);
		brightness = getSharedPreferences("preference", MODE_PRIVATE).getInt("reader_setting_brightness", brightness);
		// Writes the values just read back to the preferences and applies them; both refreshes run
		// before loading, while there are no pages yet.
		refreshSettings();
		refreshControls();

		// The cast to Object[] makes the array itself the varargs list.
		new BookLoadTask(this).execute((Object[]) new Uri[] { uri });
	}

	/**
	 * Opens the book (off the UI thread): null on success, else the error text. A .geb, on the
	 * storage or the Wi-Fi device, is read through the rights checks of GSiDataSource.
	 */
	public String openDocument(Uri uri) {
		String path = uri == null ? null : uri.getPath();
		// Only the first known extension marks a protected book; the match ignores case.
		protectedBook = path != null && path.toLowerCase().endsWith(FileExtensions.extensions[0]);
		// A Wi-Fi .geb is not on the device, so it alone skips the local file check.
		if (path == null || !(protectedBook && wifi) && !new File(path).isFile()) {
			return getString(R.string.GSI_ERR_FILENOTFOUND_EXCEPTION);
		}
		try {
			InputStream content;
			if (protectedBook) {
				// Content part 1 is requested only after the metadata opened; on a negative
				// metadata result the status already holds that code.
				content = GSiDataSource.setPathbyGetMetadata(path, this, wifi) < 0 ? null
						: GSiDataSource.getContentInputStream(this, wifi ? "http://" + ServerConfig.wifiHost() + path : path, 1);
				if (content == null) {
					int status = GSiDataSource.GetEFileStatus();
					// Example: status -7 gives OPEN_ERRORS[3], the PIN message, and -13 gives the
					// last entry; -3, 0 or anything else outside -4 to -13 gives the
					// unauthorized-media text.
					return getString(status <= -4 && status >= -13 ? OPEN_ERRORS[-4 - status] : R.string.GSI_UNAUTHORIZED_MEDIA_PPI);
				}
			} else {
				content = new FileInputStream(path);
			}
			document = new PdfDocument(content);
		} catch (IOException e) {
			// Any IO failure while building the document is reported as a format error.
			return getString(R.string.GSI_FORMAT_INCORRECT);
		}
		// Reached only on success, so bookState stays null after a failed open.
		bookState = bookStore.getLastPage(bookId);
		return null;
	}

	/** Shows page (0-based); resetZoom goes back to the whole page first. */
	public void showPage(int page, boolean resetZoom) {
		// Only the zoom flag is reset here; PagesView is given the page and redraws.
		if (resetZoom) {
			zoomed = false;
		}
		pageView.setCurrentPage(page);
		pageView.invalidate();
	}

	public void showHomePage(boolean resetZoom) {
		// Page 0 is the book's first page.
		showPage(0, resetZoom);
	}

	/** Like showPage, for any page number: it is brought into the book's pages. */
	public void gotoPage(int page, boolean resetZoom) {
		int count = pageView.getPageCount();
		// No pages yet, while the book is still loading: there is nothing to show.
		if (count == 0) {
			return;
		}
		// Example: with 10 pages, 15 becomes 9 and -2 becomes 0.
		showPage(Math.max(0, Math.min(page, count - 1)), resetZoom);
	}

	/** Brings the controls in line with the page and the settings. */
	public void refreshControls() {
		int count = pageView.getPageCount();
		// At least 1, so the bar has a range before the book is loaded.
		pageSeekBar.setMax(Math.max(count, 1));
		pageSeekBar.setProgress(lastPage);
		// Example: lastPage 4 of 10 pages reads "5 / 10".
		pageLabel.setText((lastPage + 1) + " / " + count);
		orientationLockButton.setBackgroundResource(orientationLocked ? R.drawable.gsi_button20_btn : R.drawable.gsi_button21_btn);
		flipButton.setBackgroundResource(flipReversed ? R.drawable.gsi_button22_btn : R.drawable.gsi_button23_btn);
		// Bookmark, note and play states all follow the current page and its media.
		bookmarkButton.setSelected(isBookmarked(lastPage));
		annotationImage.setVisibility(hasAnnotation() ? View.VISIBLE : View.GONE);
		playButton.setVisibility(mediaPlayer != null ? View.VISIBLE : View.GONE);
		// Circle menu items 2 and 3 mirror the lock and the flip state as mode 1 or 0.
		circleMenu.spinView.setItemMode(2, orientationLocked ? 1 : 0);
		circleMenu.spinView.setItemMode(3, flipReversed ? 1 : 0);
	}

	/** Applies and keeps the orientation lock and the screen light. */
	public void refreshSettings() {
		// commit writes the values synchronously before they are applied.
		getSharedPreferences("preference", MODE_PRIVATE).edit().putBoolean("reader_setting_orientation_lock", orientationLocked).putInt("reader_setting_brightness", brightness).commit();
		if (orientationLocked) {
			// Locking fixes the orientation the device has now; unlocking hands it back to the
			// sensor.
			boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
			setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		// Example: 180 gives a window light of about 0.71.
		attributes.screenBrightness = brightness / 255f;
		getWindow().setAttributes(attributes);
	}

	/**
	 * Mode 1 finds the next hit, 2 the previous one: first among the hits shown on this page, then
	 * SearchTask walks the pages. Mode 0 searches page lastPage alone.
	 */
	public void search(int mode) {
		// No text, a SearchTask still set, or no book yet: the call is ignored.
		if (searchText == null || searchTask != null || document == null) {
			return;
		}
		searchResult = pageView.getSearchResults();
		// Mode 0 skips this stepping and always searches the page.
		if (mode != 0 && searchPage != null && searchResult != null) {
			// Example: at hit 0 of 3, next selects hit 1; at hit 2 of 3 it falls through to a
			// SearchTask for the following pages.
			if (mode == 1 && searchResultIndex + 1 < searchResult.size()) {
				pageView.selectSearchResult(++searchResultIndex);
				return;
			}
			if (mode == 2 && searchResultIndex > 0) {
				pageView.selectSearchResult(--searchResultIndex);
				return;
			}
		}
		// Runs on a thread of its own; while searchTask is set, later calls return at the guard
		// above.
		searchTask = new SearchTask(this, mode);
		new Thread(searchTask).start();
	}

	public void showSearchDialog() {
		EditText edit = new EditText(this);
		edit.setSingleLine();
		// The box starts with the last search text.
		edit.setText(searchText);
		InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		new AlertDialog.Builder(this).setView(edit)
				.setPositiveButton(R.string.GSI_OK, new SearchDialogOkListener(this, edit, inputManager))
				.setNegativeButton(R.string.GSI_CANCEL, new SearchDialogCancelListener(this, inputManager)).show();
	}

	public void setOptionsShown(boolean shown) {
		optionsShown = shown;
		int visibility = shown ? View.VISIBLE : View.GONE;
		titleLayout.setVisibility(visibility);
		controlsLayout.setVisibility(visibility);
		seekBarLayout.setVisibility(visibility);
		// Hiding the toolbars also closes the circle menu, so it does not stay up on its own.
		if (!shown && circleMenuShown) {
			setCircleMenuShown(false);
		}
	}

	/** The circle menu. */
	public void setCircleMenuShown(boolean shown) {
		circleMenuShown = shown;
		circleMenu.setVisibility(shown ? View.VISIBLE : View.GONE);
	}

	public void setToolbarVisible(boolean visible) {
		setOptionsShown(visible);
		// The page is redrawn after the bars change.
		pageView.invalidate();
	}

	/** Menu of a long press: mark text, add or remove the page note, more. */
	public void showPopupMenu() {
		// The page text is extracted before either choice is offered.
		pageView.extractPageText();
		new AlertDialog.Builder(this).setTitle(R.string.GSI_MENU_HIGHLIGHT_TITLE)
				.setPositiveButton(R.string.GSI_OK, new MarkModeDialogListener(this))
				.setNegativeButton(R.string.GSI_CANCEL, new ReadModeDialogListener(this)).show();
	}

	public boolean hasAnnotation() {
		return annotationOf(pageView.getCurrentPage()) != null;
	}

	private GSiAnnotation annotationOf(int page) {
		for (Object o : annotations) {
			// The Integer page is compared by value, and the first matching note is returned.
			if (((GSiAnnotation) o).page.intValue() == page) {
				return (GSiAnnotation) o;
			}
		}
		return null;
	}

	private boolean isBookmarked(int page) {
		for (Object o : bookmarks) {
			// The Integer page is compared by value.
			if (((GSiBookmark) o).page.intValue() == page) {
				return true;
			}
		}
		return false;
	}

	/** Adds a bookmark for the shown page, or removes the one it has. */
	void toggleBookmark() {
		// Before loading there is no page to mark.
		if (document == null) {
			return;
		}
		int page = pageView.getCurrentPage();
		if (isBookmarked(page)) {
			// Removal passes only the page; the title is null.
			bookStore.deleteEntry(bookId, new GSiBookmark(Integer.valueOf(page), null));
		} else {
			bookStore.addEntry(bookId, new GSiBookmark(Integer.valueOf(page), titleText.getText().toString()));
		}
		// The list is reloaded from the store, and refreshControls then updates the button's
		// selected state.
		bookmarks = bookStore.getBookmarks(bookId, this, titleText.getText().toString());
		refreshControls();
	}

	/** Shows the page's note read-only. */
	void showAnnotation() {
		GSiAnnotation note = annotationOf(pageView.getCurrentPage());
		if (note != null) {
			Intent intent = new Intent(this, AnnotationActivity.class);
			// Mode 0 with the note text; startActivity is used, so no result comes back.
			intent.putExtra("mode", 0);
			intent.putExtra("note", note.text);
			startActivity(intent);
		}
	}

	/** Stored highlights of page and the ones marked but not yet stored. */
	public ArrayList getPageMarks(int page) {
		ArrayList list = new ArrayList();
		// Before loading, the list is empty.
		if (document == null) {
			return list;
		}
		// Stored marks come first, then this session's unsaved ones.
		for (MarkResult mark : bookStore.getMarkList(bookId, true)) {
			if (mark.page == page) {
				list.add(mark);
			}
		}
		for (Object o : markers) {
			if (((MarkResult) o).page == page) {
				list.add(o);
			}
		}
		return list;
	}

	/** The contents entries below parent (null: the book's outline), depth first. */
	public ArrayList buildToc(Outline parent) {
		ArrayList list = new ArrayList();
		if (parent == null) {
			if (document == null) {
				return list;
			}
			parent = document.getOutline();
		}
		// Pre-order: parent A with child A1, then sibling B, yields [A, A1, B].
		for (Outline child : parent.children) {
			list.add(child);
			list.addAll(buildToc(child));
		}
		return list;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes: 0 for the lists, 1 for the note editor, 3 for find-all.
		switch (requestCode) {
		case 0:
			// lists: entries may have been deleted there
			bookmarks = bookStore.getBookmarks(bookId, this, titleText.getText().toString());
			annotations = bookStore.getAnnotationList(bookId);
			if (data != null && data.getExtras() != null) {
				Bundle extras = data.getExtras();
				// Without this, the app's own Parcelable classes could not be rebuilt from the
				// extras.
				extras.setClassLoader(getClassLoader());
				switch (resultCode) {
				// The result code names the list that was used: 0 contents, 1 bookmark, 3 note, 2
				// highlight, which returns a bare page number.
				case 0:
					Outline entry = (Outline) extras.getParcelable("TOC");
					// Entries with a negative page are not followed.
					if (entry != null && entry.page >= 0) {
						gotoPage(entry.page, true);
					}
					break;
				case 1:
					GSiBookmark bookmark = (GSiBookmark) extras.getParcelable("bookmark");
					if (bookmark != null) {
						gotoPage(bookmark.page.intValue(), true);
					}
					break;
				case 3:
					GSiAnnotation note = (GSiAnnotation) extras.getParcelable("annotation");
					if (note != null) {
						gotoPage(note.page.intValue(), true);
					}
					break;
				case 2:
					gotoPage(extras.getInt("marker"), true);
					break;
				}
			}
			// Runs for every result from the lists, also when nothing was picked.
			refreshControls();
			pageView.invalidate();
			break;
		case 1:
			if (resultCode == 3 && data != null && data.getStringExtra("annotation") != null) {
				// The note is attached to the shown page; annotationBusy is set only around the
				// store and the reload.
				annotationBusy = true;
				bookStore.addEntry(bookId, new GSiAnnotation(Integer.valueOf(pageView.getCurrentPage()), data.getStringExtra("annotation")));
				annotations = bookStore.getAnnotationList(bookId);
				annotationBusy = false;
				refreshControls();
			}
			break;
		case 3:
			// The old hit state is cleared so the next and previous buttons start fresh on the
			// chosen page.
			if (resultCode == 5 && data != null) {
				searchText = data.getStringExtra("findtext");
				pageView.setFindMode(false);
				searchResult = null;
				searchPage = null;
				searchResultIndex = 0;
				// Zoom is kept; without findbackpage, lastPage is used.
				gotoPage(data.getIntExtra("findbackpage", lastPage), false);
				// Mode 0 searches page lastPage alone.
				search(0);
			}
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saved only after a successful load, so a failed open never overwrites the stored page.
		if (document != null) {
			bookStore.saveLastPage(bookId, Integer.valueOf(lastPage));
		}
	}

	@Override
	protected void onDestroy() {
		// The renderer is stopped and detached before the document it draws is recycled.
		if (renderer != null) {
			renderer.stop();
			renderer.setCallback(null);
		}
		if (document != null) {
			document.recycle();
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		// The BookStore database helper is closed last, after every use of bookStore in this
		// method.
		bookStore.openHelper.close();
		super.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Fullscreen is re-applied one second after the window regains focus.
			handler.postDelayed(new RendererFullscreenRunnable(this), 1000);
		}
	}

	// ReaderCallback

	/** A long press on the page: mark text, the page note, more. */
	public void onShowMenu() {
		// popupOpen, set further down, stops a second popup while one is up.
		if (popupOpen) {
			return;
		}
		OptionsMenu menu = new OptionsMenu(pageView);
		OptionsMenuItem markItem = new OptionsMenuItem();
		markItem.icon = getResources().getDrawable(R.drawable.ic_add);
		markItem.clickListener = new MarkTextClickListener(this, menu);
		OptionsMenuItem noteItem = new OptionsMenuItem();
		// The note item shows a delete icon when the page already has a note.
		noteItem.icon = getResources().getDrawable(hasAnnotation() ? R.drawable.ic_annot_del : R.drawable.ic_annot);
		noteItem.clickListener = new PdfAnnotationToggleClickListener(this, menu);
		OptionsMenuItem moreItem = new OptionsMenuItem();
		moreItem.icon = getResources().getDrawable(R.drawable.ic_accept);
		moreItem.clickListener = new unnamed.ShowPopupMenuClickListener(this, menu);
		menu.items.add(markItem);
		menu.items.add(noteItem);
		menu.items.add(moreItem);
		menu.style = 4;
		menu.setOnDismissListener(new OptionsPopupDismissListener(this));
		popupOpen = true;
		pageView.setPopupOpen(true);
		// Shown halfway down the page view.
		menu.show(pageView.getHeight() / 2);
	}

	public boolean isZoomed() {
		return zoomed;
	}

	public void onZoomIn() {
		// Zooming in hides the toolbars, and zooming out brings them back.
		zoomed = true;
		setToolbarVisible(false);
	}

	public void onZoomOut() {
		zoomed = false;
		setToolbarVisible(true);
	}

	public void onMarkSelected(MarkResult selectedMark) {
		currentMarker = selectedMark;
		// Kept as unsaved until it is stored; getPageMarks adds it to its page's list.
		markers.add(selectedMark);
		pageView.invalidate();
	}

	/** Offers to keep the mark just made, at the point where the drag ended. */
	public void onMarkMoved(MarkResult selectedMark, Point point) {
		OptionsMenu menu = new OptionsMenu(pageView);
		OptionsMenuItem saveItem = new OptionsMenuItem();
		saveItem.icon = getResources().getDrawable(R.drawable.ic_accept);
		saveItem.clickListener = new AddMarkerClickListener(this, menu);
		menu.items.add(saveItem);
		menu.style = 4;
		menu.setOnDismissListener(new PopupDismissListener(this));
		// Same popup flag as onShowMenu, so a long press opens no second menu meanwhile.
		popupOpen = true;
		pageView.setPopupOpen(true);
		menu.show(point.y);
	}

	public void onClearMarks() {
		// Drops only the unsaved marks; stored ones stay in BookStore.
		markers.clear();
		currentMarker = null;
	}

	public void onRefresh() {
		refreshControls();
		pageView.invalidate();
	}

	public boolean hasNextPage() {
		// Pages are 0-based: with 10 pages, page 8 has a next one and page 9 does not.
		return pageView.getCurrentPage() < pageView.getPageCount() - 1;
	}

	public void onPageChanged(int page) {
		lastPage = page;
		// Media is looked up only for .geb books and only for a page other than the last one
		// looked up, so repeated reports of one page leave a playing player alone.
		if (protectedBook && page != mediaPage) {
			mediaPage = page;
			// 16 asks for the page's movie, 17 for its music.
			setPageMedia(GSiDataSource.GetContentIndexByPage(16, page, wifi), GSiDataSource.GetContentIndexByPage(17, page, wifi));
		}
		refreshControls();
		((TextView) fadingView).setText((page + 1) + " / " + pageView.getPageCount());
		fadingView.setVisibility(View.VISIBLE);
		// Cancels the fade that is pending under this token, so each page change restarts the
		// one-second timer.
		handler.removeCallbacksAndMessages(fadingView);
		handler.postAtTime(new FadeOutRunnable(this), fadingView, android.os.SystemClock.uptimeMillis() + 1000);
	}

	/**
	 * The page's music (content index, 0 for none) gets a player on the local media server, and
	 * its movie the button that opens it.
	 */
	public void setPageMedia(int movie, int music) {
		// The previous page's player is always released first.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// Kept as text; it reads "0" when the page has no movie.
		movieIndex = String.valueOf(movie);
		movieButton.setVisibility(movie > 0 ? View.VISIBLE : View.GONE);
		if (music > 0) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnPreparedListener(new PlayerPreparedListener(this));
			try {
				mediaPlayer.setDataSource(this, Uri.parse("http://127.0.0.1:" + ServerConfig.port + "/"
						+ Uri.encode(bookPath.substring(1) + "." + music + (wifi ? ".wifi" : ""))));
				// Prepared in the background; PlayerPreparedListener is called once the player is
				// ready.
				mediaPlayer.prepareAsync();
			} catch (IOException e) {
				// A data source that fails leaves no player, so refreshControls hides the play
				// button.
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
	}

	/** Moving a zoomed page hides the options. */
	public void onPageScrolled(int i, int page) {
		// Only the first scroll while the options are shown hides them; later scrolls do nothing.
		if (optionsShown) {
			setOptionsShown(false);
		}
	}

	public boolean isAnimating() {
		// Always false here.
		return false;
	}

	// CircleMenuListener

	/** The light item's buttons make the screen brighter or darker. */
	public void onCircleButton(int position, boolean up) {
		if (position == 0) {
			// Steps of 30, held between 10 and 255: 180 goes up to 210, 240 up gives 255, 20 down
			// gives 10.
			brightness = Math.max(10, Math.min(255, brightness + (up ? 30 : -30)));
			// Stores and applies the new value.
			refreshSettings();
		}
	}

	/** Released on the lock or the flip item: it switches as its toolbar button does. */
	public void onCircleItem(int position) {
		if (position == 180) {
			// performClick runs the toolbar button's own listener, so the item and the button take
			// one path.
			orientationLockButton.performClick();
		} else if (position == 270) {
			flipButton.performClick();
		}
		// Runs for every position, also ones with no action.
		refreshControls();
	}

	/** The highlight colour item keeps the picked colour as reader_setting_crossed_color_value. */
	public void onCircleColor(int position, int color) {
		if (position == 90) {
			// Stored as a string; reloadPreferences then makes the page view read the new colour.
			getSharedPreferences("preference", MODE_PRIVATE).edit().putString("reader_setting_crossed_color_value", String.valueOf(color)).commit();
			pageView.reloadPreferences(getApplicationContext());
		}
	}
}
