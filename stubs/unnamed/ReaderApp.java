// Part of the plain stand-in for the EPUB text engine.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.beldarex.gsiebook.R;

/**
 * The EPUB reader: opens a book (BookHost) into a model, shows it in the main text view and tells
 * the reading activity (BookLoadListener, ReaderWidgetListener) about loading and moves.
 */
public final class ReaderApp extends AppCore {
	private final Context context;
	private Activity activity;
	public EpubBookModel bookModel;
	public final AnnotationManager mainTextView;
	public final AnnotationManager footnoteView;
	/** "defaultLight" or "defaultDark" (night mode): the colour scheme pages are painted in. */
	public final PrefOption<String> colorProfileOption = new PrefOption<String>("Colors", "ColorProfile", "defaultLight");
	/** The scheme of colorProfileOption, looked up again when set to null. */
	public ColorSchemeRegistry colorProfile;
	public final PrefOption<Integer> modeOption = new PrefOption<Integer>("Options", "Mode", 0);
	private int errorCode;

	public ReaderApp(Context context) {
		this.context = context;
		mainTextView = new AnnotationManager(this);
		footnoteView = new AnnotationManager(this);
		bookController = mainTextView;
	}

	/** Registers the actions the engine itself offers. */
	public void init() {
		addAction("clearFindResults", new Command() {
			public void execute(Object... params) {
				mainTextView.clearFindResults();
			}
		});
	}

	public Context getContext() {
		return context;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public ColorSchemeRegistry getColorProfile() {
		if (colorProfile == null) colorProfile = ColorSchemeRegistry.forName(colorProfileOption.getValue());
		return colorProfile;
	}

	/** The widget of the reading activity, found in its layout (R.id.main_view). */
	public PageView getViewWidget() {
		OrientationSettings settings = (OrientationSettings) ServiceLocator.orientationSettings;
		if (settings == null) return null;
		if (settings.widget == null && settings.activity != null) settings.widget = settings.activity.findViewById(R.id.main_view);
		return (PageView) settings.widget;
	}

	public BookController getCurrentView() {
		return bookController;
	}

	/** The view holding the reader's marks, selection and search (the main text view). */
	public AnnotationManager getModel() {
		return mainTextView;
	}

	/** 0, or the error code of the last failed open: -4 read error, -10 rights refused, -14 no EPUB. */
	public int getErrorCode() {
		return errorCode;
	}

	/** The newest reading activity: ZLAndroidActivity registers it before its StartupThread opens the book, setActivity only after. */
	private Object listener() {
		OrientationSettings settings = (OrientationSettings) ServiceLocator.orientationSettings;
		return settings != null && settings.activity != null ? settings.activity : activity;
	}

	/** Opens the book, then tells the activity (BookLoadListener) whether it worked. */
	public void openBook(BookHost host) {
		Object l = listener();
		if (l instanceof BookLoadListener) ((BookLoadListener) l).onLoadingStarted();
		errorCode = open(host);
		if (l instanceof BookLoadListener) {
			if (errorCode == 0) ((BookLoadListener) l).onLoadCompleted();
			else ((BookLoadListener) l).onLoadFailed();
		}
	}

	private int open(BookHost host) {
		if (host == null) return -14;
		if (bookModel != null && bookModel.book.host == host) return 0;
		MediaDecryptorPool.clear();
		if (host.getPath().toLowerCase().endsWith(".gep")) {
			// Protected books (with META-INF/rights.xml) open only with rights the key card accepts.
			try {
				if (host.getArchive().getEntry("META-INF/rights.xml") != null) {
					java.io.InputStream in = host.getArchive().openStream("META-INF/rights.xml");
					java.io.ByteArrayOutputStream rights = new java.io.ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					for (int n; (n = in.read(buffer)) > 0;) rights.write(buffer, 0, n);
					in.close();
					MediaDecryptorPool.provider = new MediaStreamProvider(host.getPath(), MediaStreamProvider.findKeyCardPath(), rights.toByteArray());
				}
			} catch (RightsException e) {
				return -10;
			} catch (Exception e) {
				return -4;
			}
		}
		GepParser book = GepParser.parse(host);
		if (book == null) return -14;
		try {
			EpubBookModel model = new EpubBookModel(book);
			bookModel = model;
			mainTextView.setBook(book);
			mainTextView.setIndex(model.index);
			SharedPreferences positions = context.getSharedPreferences("epub_positions", Context.MODE_PRIVATE);
			mainTextView.gotoPosition(positions.getInt(host.getPath() + ":p", 0), 0, positions.getInt(host.getPath() + ":c", 0));
			refreshView();
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return -4;
		}
	}

	/** Keeps the reading place and closes the reading activity. */
	public void closeBook() {
		if (bookModel != null) {
			TextCursor c = mainTextView.getStartCursor();
			context.getSharedPreferences("epub_positions", Context.MODE_PRIVATE).edit().putInt(bookModel.book.getPath() + ":p", c.getParagraphIndex())
					.putInt(bookModel.book.getPath() + ":c", c.getCharIndex()).commit();
		}
		MediaDecryptorPool.clear();
		bookModel = null;
		if (activity != null) activity.finish();
	}

	/** Goes to the start of paragraph position. */
	public void jumpToPosition(int position) {
		mainTextView.gotoPosition(position, 0, 0);
		refreshView();
	}

	/** Goes to a mark's place. */
	public void openItem(ReaderMark mark) {
		mainTextView.gotoPosition(mark.paragraph, 0, mark.offset);
		refreshView();
	}

	/** Goes to the start of the book. */
	public void goHome() {
		jumpToPosition(0);
	}

	/** Paints the pages anew and tells the activity about the (new) place. */
	public void refreshView() {
		PageView widget = getViewWidget();
		if (widget != null) {
			widget.clearBitmaps();
			widget.repaint();
		}
		onPageDrawn();
	}

	/** Tells the activity when the page shown is not the one it was last told about. */
	public void onPageDrawn() {
		if (mainTextView.takePageChange()) {
			Object l = listener();
			if (l instanceof ReaderWidgetListener) ((ReaderWidgetListener) l).onPositionChanged();
		}
	}
}
