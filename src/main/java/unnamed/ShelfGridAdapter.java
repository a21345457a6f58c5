/*
 * Binds a content-provider cursor of books and albums to a shelf grid, and handles taps, long
 * presses and search filtering. The constructor queries the Wi-Fi books URI or the album URI,
 * depending on shelfType, and pre-decodes two shared placeholder covers. bindView then fills each
 * row's ItemViewHolder and takes covers from ImageLoadTask's cache or starts a decode. Tapping an
 * album swaps in a cursor of that album's tracks and sets viewMode 2, and reloadRootCursor goes
 * back to the root listing. runQuery is reached through getFilter() from onSearchTextChanged and
 * picks its query from viewMode and the stored albumName, while selectionMode decides what a tap
 * does.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.FilterQueryProvider;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldarex.common.GSiDataSource;
import com.beldarex.gsiebook.BookCoverActivity;
import com.beldarex.gsiebook.GSiSafePinQuery;
import com.beldarex.gsiebook.R;
import com.beldarex.gsiebook.RendererActivity;
import com.beldarex.gsiebook.Videobook;
import com.beldarex.gsiebook.flash.FlashActivity;
import com.beldarex.gsiebook.shelf.BookGridItemView;
import com.beldarex.gsiebook.shelf.BookItemBaseView;
import com.beldarex.gsiebook.shelf.BookShelfPagerActivity;
import com.obderex.gsiepub.GSiEpubViewer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class ShelfGridAdapter extends CursorAdapter implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, FilterQueryProvider, QueryListener {
	/**
	 * Shared by every instance and replaced each time an adapter is constructed; bindView shows it
	 * when a row has no cover blob to decode.
	 */
	private static CoverDrawable defaultCover = null;
	/**
	 * Shown while an ImageLoadTask is decoding a row's cover; like defaultCover it is static and
	 * overwritten by each constructor.
	 */
	private static CoverDrawable waitingCover = null;
	/**
	 * Static path of the last book handed to a viewer by onItemClick, set just before
	 * startActivityForResult in every opening branch.
	 */
	public static String openedPath = null;

	String albumName;
	private String querySelection;

	/**
	 * 1 while the root shelf listing is shown, 2 after an album is opened; loadCover, bindView and
	 * runQuery all branch on it.
	 */
	private int viewMode = 1;
	/**
	 * Holds the parent activity without keeping it alive; most methods dereference it without a
	 * null check, so they assume the activity still exists.
	 */
	WeakReference activityRef = null;

	private float maxCoverWidth = 300;
	private float maxCoverHeight = 300;
	private boolean saDumpEnabled = false;

	private String searchText = "";

	/**
	 * Ordering used only by the text-search branches of runQuery; album listings without text sort
	 * by trackIndex cast to an integer instead.
	 */
	private String sortOrder = "media_id ASC";

	/**
	 * File paths ticked while selectionMode is 1; bindView reads it to restore each cell's checked
	 * state after views are recycled.
	 */
	private ArrayList selectedPaths = new ArrayList();

	/**
	 * 0 opens the tapped item, 1 toggles its selection, 2 shows the info dialog with delete
	 * buttons.
	 */
	private int selectionMode = 0;

	ProgressDialog progressDialog = null;
	private String pdfName = null;

	private String[] fileExtensions = FileExtensions.extensions;
	/**
	 * Reused argument arrays for runQuery: searchArgs fills the two LIKE slots, and
	 * albumSearchArgs holds the album name followed by the same pattern twice.
	 */
	private final String[] searchArgs = new String[2];
	private final String[] albumSearchArgs = new String[3];
	private int shelfType;

	ShelfGridAdapter(Activity parent, int shelfType) {
		// The third argument true asks CursorAdapter to requery automatically when the provider
		// reports a change.
		super(parent, parent.getContentResolver().query(
				(shelfType == 1 ? BookProviderConstants.wifiBooksUri
						: BookProviderConstants.bookAlbumUri), null, null,
				null, null), true);
		this.shelfType = shelfType;
		activityRef = new WeakReference(parent);
		viewMode = 1;
		// First pass reads only the bounds so a downsampling factor can be chosen before the full
		// decode.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(parent.getResources(),
				R.drawable.unknown_cover_no_shadow, options);
		int heightRatio = (int) Math.ceil((float) options.outHeight
				/ (float) this.maxCoverHeight);
		int widthRatio = (int) Math.ceil((float) options.outWidth
				/ (float) this.maxCoverWidth);
		// The larger ratio wins, so both sides end up within 300 px; e.g. a 900×600 image gives
		// width ratio ceil(900/300)=3 and height ratio 2, so inSampleSize 3 decodes about 300×200.
		if ((heightRatio > 1) || (widthRatio > 1)) {
			if (heightRatio > widthRatio) {
				options.inSampleSize = heightRatio;
			} else {
				options.inSampleSize = widthRatio;
			}
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeResource(parent.getResources(),
				R.drawable.unknown_cover_no_shadow, options);

		defaultCover = new CoverDrawable(bitmap, parent);
		// Same two-pass bounds check and downsampling as above, applied to the waiting-background
		// image.
		BitmapFactory.Options waitOptions = new BitmapFactory.Options();
		waitOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(parent.getResources(),
				R.drawable.white_waitbg, waitOptions);
		int waitHeightRatio = (int) Math.ceil((float) waitOptions.outHeight
				/ (float) this.maxCoverHeight);
		int waitWidthRatio = (int) Math.ceil((float) waitOptions.outWidth
				/ (float) this.maxCoverWidth);
		if ((waitHeightRatio > 1) || (waitWidthRatio > 1)) {
			if (waitHeightRatio > waitWidthRatio) {
				waitOptions.inSampleSize = waitHeightRatio;
			} else {
				waitOptions.inSampleSize = waitWidthRatio;
			}
		}
		waitOptions.inJustDecodeBounds = false;
		Bitmap waitBitmap = BitmapFactory.decodeResource(parent.getResources(),
				R.drawable.white_waitbg, waitOptions);
		waitingCover = new CoverDrawable(waitBitmap, parent);
		// Routes getFilter().filter(...) to this adapter's runQuery.
		setFilterQueryProvider(this);
	}

	private ImageLoadTask loadCover(Cursor cursor) {
		byte[] data = null;
		String key;
		String filePath = cursor.getString(cursor
				.getColumnIndex("file_path"));
		// In the root view an album row is keyed and drawn by its album name and album cover blob;
		// inside an album (viewMode 2) every row is a book keyed by its file path.
		if (this.viewMode == 1) {
			int isAlbum = 0;
			if (cursor.getColumnIndex("isAlbum") != -1)
				isAlbum = cursor.getInt(cursor
						.getColumnIndex("isAlbum"));
			if (isAlbum != 0) {
				data = cursor.getBlob(cursor
						.getColumnIndex("albumCover"));
				key = cursor.getString(cursor
						.getColumnIndex("albumName"));
			} else {
				key = cursor.getString(cursor
						.getColumnIndex("file_path"));
				data = cursor.getBlob(cursor
						.getColumnIndex("cover"));
			}
		} else {
			key = cursor.getString(cursor
					.getColumnIndex("file_path"));
			data = cursor.getBlob(cursor
					.getColumnIndex("cover"));
		}

		ImageLoadTask coverTask = null;
		// Returns null when the row has no cover blob or execute throws. The caller then shows
		// defaultCover instead of waitingCover.
		if (data != null) {
			coverTask = new ImageLoadTask(key);
			try {
				coverTask.execute(new byte[][] { data });
			} catch (Exception localException) {
				coverTask = null;
			}
		}
		return coverTask;
	}

	/**
	 * Dismisses only a dialog that exists and is visible, so calling it when nothing is shown has
	 * no effect.
	 */
	static void dismissProgressDialog(ShelfGridAdapter adapter) {
		if (adapter.progressDialog != null && adapter.progressDialog.isShowing()) {
			adapter.progressDialog.dismiss();
		}
	}

	// Removes the book's record, its cached cover and the file itself.
	static void deleteBook(ShelfGridAdapter adapter, String path) {
		((Activity) adapter.activityRef.get()).getContentResolver().delete(
				BookProviderConstants.booksUri, "file_path=?", new String[] { path });
		// The cache key matches the one bindView uses for book rows, so the grid will not show a
		// stale cover for the path.
		ImageLoadTask.removeCached(path);
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}

	private void showInfoDialog(ItemViewHolder holder) {
		Rect rectangle = new Rect();
		Window window = ((Activity) this.activityRef.get()).getWindow();
		// The visible display frame sizes the dialog; e.g. a 1080×1920 frame gives a panel of
		// 864×1152 at the 0.8 and 0.6 factors below.
		window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
		LayoutInflater inflater = (LayoutInflater) ((Activity) this.activityRef
				.get()).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.infodialog, null);
		layout.setMinimumWidth((int) (1.0F * rectangle.width()));
		layout.setMinimumHeight((int) (1.0F * rectangle.height()));
		Context mContext = (Context) this.activityRef.get();
		Dialog infoDialog = new Dialog(mContext);
		infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		infoDialog.setContentView(R.layout.infodialog);
		infoDialog.setTitle("");
		infoDialog.setCancelable(true);
		ViewGroup.LayoutParams params = ((RelativeLayout) infoDialog
				.findViewById(R.id.RelativeLayout_BookInfo)).getLayoutParams();
		params.width = ((int) (0.8F * rectangle.width()));
		params.height = ((int) (0.6F * rectangle.height()));

		// An album row (isAlbum 1) shows only its name. Book rows show the fields bound in
		// bindView.
		if (holder.isAlbum == 1) {
			TextView titleText = (TextView) infoDialog
					.findViewById(R.id.TextView_Title);
			// A null or whitespace-only value falls back to the placeholder string resource, as do
			// all the fields below.
			if ((holder.albumName != null)
					&& (!holder.albumName.trim().equalsIgnoreCase(""))) {
				titleText.setText(holder.albumName);
			} else {
				titleText.setText(R.string.Dummy);
			}

		} else {
			TextView titleText = (TextView) infoDialog
					.findViewById(R.id.TextView_Title);
			if ((holder.title != null)
					&& (!holder.title.trim().equalsIgnoreCase(""))) {
				titleText.setText(holder.title);
			} else {
				titleText.setText(R.string.Dummy);
			}
			TextView authorText = (TextView) infoDialog
					.findViewById(R.id.TextView_Auther);
			if ((holder.author != null)
					&& (!holder.author.trim().equalsIgnoreCase(""))) {
				authorText.setText(mContext
						.getString(R.string.GSI_HEADER_AUTHOR) + ":　"
						+ holder.author);
			} else {
				authorText.setText(mContext
						.getString(R.string.GSI_HEADER_AUTHOR)
						+ ":　"
						+ mContext.getString(R.string.Dummy_Author));
			}
			authorText.setVisibility(View.VISIBLE);
			TextView issuerText = (TextView) infoDialog
					.findViewById(R.id.TextView_Issuer);
			if ((holder.issuer != null)
					&& (!holder.issuer.trim().equalsIgnoreCase(""))) {
				issuerText.setText(mContext
						.getString(R.string.GSI_HEADER_ISSUER) + ":　"
						+ holder.issuer);
			} else {
				issuerText.setText(mContext
						.getString(R.string.GSI_HEADER_ISSUER)
						+ ":　"
						+ mContext.getString(R.string.Dummy_Issuer));
			}
			issuerText.setVisibility(View.VISIBLE);
			TextView issueDateText = (TextView) infoDialog
					.findViewById(R.id.TextView_Issuer_date);
			if ((holder.issueDate != null)
					&& (!holder.issueDate.trim().equalsIgnoreCase(""))) {
				issueDateText.setText(mContext
						.getString(R.string.GSI_HEADER_ISSUER_DATE) + ":　"
						+ holder.issueDate);
			} else {
				issueDateText.setText(mContext
						.getString(R.string.GSI_HEADER_ISSUER_DATE)
						+ ":　" + mContext.getString(R.string.Dummy));
			}
			issueDateText.setVisibility(View.VISIBLE);

			TextView barCodeText = (TextView) infoDialog
					.findViewById(R.id.TextView_Barcode);
			if ((holder.barCode != null)
					&& (!holder.barCode.trim().equalsIgnoreCase(""))) {
				barCodeText.setText(mContext
						.getString(R.string.GSI_HEADER_ISBN) + ":　" + holder.barCode);
			} else {
				barCodeText.setText(mContext.getString(R.string.GSI_HEADER_ISBN)
						+ ":　" + mContext.getString(R.string.Dummy));
			}
			barCodeText.setVisibility(View.VISIBLE);

			TextView filePathText = (TextView) infoDialog
					.findViewById(R.id.TextView_fName);
			if ((holder.filePath != null)
					&& (!holder.filePath.trim().equalsIgnoreCase(""))) {
				filePathText.setText(mContext
						.getString(R.string.GSI_HEADER_FILEPATH) + ":　" + holder.filePath);
			} else {
				filePathText.setText(mContext
						.getString(R.string.GSI_HEADER_FILEPATH)
						+ ":　" + mContext.getString(R.string.Dummy));
			}
			filePathText.setVisibility(View.VISIBLE);
		}

		((ImageView) infoDialog.findViewById(R.id.ImageView_BookCover))
				.setImageDrawable(holder.coverView.getDrawable());
		RelativeLayout okBtnLayout = (RelativeLayout) infoDialog
				.findViewById(R.id.RelativeLayout_BookOK);
		RelativeLayout deleteBtnLayout = (RelativeLayout) infoDialog
				.findViewById(R.id.RelativeLayout_BookDelete);
		// Both button rows start hidden; mode 0 reveals OK, mode 2 reveals Cancel and Delete, and
		// mode 1 leaves the dialog with neither.
		okBtnLayout.setVisibility(View.GONE);
		deleteBtnLayout.setVisibility(View.GONE);
		switch (this.selectionMode) {
		case 0: {
			okBtnLayout.setVisibility(View.VISIBLE);
			((Button) infoDialog.findViewById(R.id.Button_Confirm))
					.setOnClickListener(new DialogDismissListener(this, infoDialog));
		}
			break;
		case 2: {
			deleteBtnLayout.setVisibility(View.VISIBLE);
			((Button) infoDialog.findViewById(R.id.Button_Cancel))
					.setOnClickListener(new DialogDismissOnClickListener(
							this, infoDialog));
			((Button) infoDialog.findViewById(R.id.Button_Delete))
					.setOnClickListener(new DeleteItemClickListener(this, holder,
							infoDialog));
		}
			break;
		}
		infoDialog.show();
	}

	/**
	 * The dialog is created once on first use and reused afterwards; it cannot be cancelled, so it
	 * stays until dismissProgressDialog runs.
	 */
	static void showDeletingDialog(ShelfGridAdapter adapter) {
		if (adapter.progressDialog == null) {
			adapter.progressDialog = new ProgressDialog((Context) adapter.activityRef.get());
			adapter.progressDialog.setMessage(((Activity) adapter.activityRef.get())
					.getString(R.string.GSI_PROGRESS_DELETING));
			adapter.progressDialog.setCancelable(false);
		}
		adapter.progressDialog.show();
	}

	// Deletes the album's files in the background, then its records and cached cover.
	static void deleteAlbum(ShelfGridAdapter adapter, String album) {
		ContentResolver resolver = ((Activity) adapter.activityRef.get()).getContentResolver();
		Cursor cursor = resolver.query(BookProviderConstants.booksUri, null,
				"albumName = ? ", new String[] { album },
				"cast (trackIndex as integer) ASC");
		ArrayList list = new ArrayList();
		DeleteFilesTask deleteTask = new DeleteFilesTask(adapter);
		// Walks every row in trackIndex order collecting file paths; an empty or null cursor still
		// passes an empty list to the task.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				while (true) {
					list.add(cursor.getString(cursor.getColumnIndex("file_path")));
					if (cursor.isLast()) {
						break;
					}
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
		deleteTask.execute(new ArrayList[] { list });
		// Runs right after execute on the calling thread, so the records and cached album cover go
		// away without waiting for the background file deletion.
		resolver.delete(BookProviderConstants.booksUri, "albumName=?", new String[] { album });
		ImageLoadTask.removeCached(album);
	}

	public final ArrayList getSelectedPaths() {
		return this.selectedPaths;
	}

	/**
	 * Mode 0 clears the selection and then falls through to the refresh, mode 2 only refreshes,
	 * and any other mode just stores the value.
	 */
	public final void setSelectionMode(int mode) {
		this.selectionMode = mode;
		switch (this.selectionMode) {
		case 0:
			this.selectedPaths.clear();
		case 2:
			notifyDataSetChanged();
		}
	}

	@Override
	public final void onSearchTextChanged(String text) {
		String prevSortOrder = sortOrder;
		String prevSearchText = searchText;
		// Filtering runs only when the text actually changes; the command checks below run on
		// every call.
		if (!prevSearchText.equals(text)) {
			searchText = text;
			if (sortOrder != null) {
				sortOrder = prevSortOrder;
			}
			getFilter().filter(text);
		}

		// Certain exact texts, compared case-insensitively, act as commands: they toggle
		// saDumpEnabled or enable the activity's logo button, and the text is still used as a
		// search.
		if ((text.equalsIgnoreCase(ServerConfig.SA_DUMP_ON))
				&& (!this.saDumpEnabled)) {
			this.saDumpEnabled = true;
			Log.e("gsiebook", "SaDump On");
		} else if ((text.equalsIgnoreCase(ServerConfig.SA_DUMP_OFF))
				&& (this.saDumpEnabled)) {
			this.saDumpEnabled = false;
			Log.e("gsiebook", "SaDump Off");
		} else if (text.equalsIgnoreCase(ServerConfig.LOGO_ENABLED)) {
			Activity parent = (Activity) this.activityRef.get();
			if ((parent != null) && ((parent instanceof BookShelfPagerActivity))) {
				((BookShelfPagerActivity) parent).logoButton.setEnabled(true);
			}
		}
	}

	public final int getViewMode() {
		return this.viewMode;
	}

	@Override
	public final void bindView(View view, Context context, Cursor cursor) {
		// The holder was attached in newView; every field is overwritten here because views are
		// recycled across rows.
		ItemViewHolder holder = (ItemViewHolder) view.getTag();

		holder.filePath = cursor.getString(cursor.getColumnIndex("file_path"));

		holder.titleView.setText(cursor.getString(cursor.getColumnIndex("title")));

		holder.title = cursor.getString(cursor.getColumnIndex("title"));

		holder.author = cursor.getString(cursor.getColumnIndex("author"));

		holder.issuer = cursor.getString(cursor.getColumnIndex("issuer"));

		holder.issueDate = cursor.getString(cursor.getColumnIndex("issue_date"));

		holder.barCode = cursor.getString(cursor.getColumnIndex("bar_code"));

		// Optional columns default to 0 when the current cursor lacks them, since root and album
		// queries can return different column sets.
		holder.isAlbum = 0;
		if (cursor.getColumnIndex("isAlbum") != -1)
			holder.isAlbum = cursor.getInt(cursor.getColumnIndex("isAlbum"));

		holder.albumName = cursor.getString(cursor.getColumnIndex("albumName"));

		holder.haveZeroPage = 0;
		if (cursor.getColumnIndex("have_zero_page") != -1) {
			holder.haveZeroPage = cursor.getInt(cursor.getColumnIndex("have_zero_page"));
		}
		holder.wifiContent = 0;
		if (cursor.getColumnIndex("wifi_content") != -1) {
			holder.wifiContent = cursor.getInt(cursor.getColumnIndex("wifi_content"));
		}
		ImageView coverView = holder.coverView;
		Bitmap bitmap = null;
		// Cover cache keys mirror loadCover: a book by file path, an album by album name, which is
		// the key deleteBook and deleteAlbum remove; the view's tag records which key the cell
		// currently shows.
		if (holder.isAlbum == 0) {
			bitmap = ImageLoadTask.getCached(holder.filePath);
			coverView.setTag(holder.filePath);
		} else {
			bitmap = ImageLoadTask.getCached(holder.albumName);
			coverView.setTag(holder.albumName);
		}
		// On a cache miss the cell shows waitingCover while a decode task runs, or defaultCover
		// when there is no blob to decode.
		if (bitmap == null) {
			ImageLoadTask coverTask = loadCover(cursor);
			if (coverTask != null) {
				coverTask.setImageView(coverView);
				coverView.setImageDrawable(waitingCover);
			} else {
				coverView.setImageDrawable(defaultCover);
			}
		} else {
			CoverDrawable coverDrawable = new CoverDrawable(bitmap,
					coverView.getContext());
			coverView.setImageDrawable(coverDrawable);
		}
		if (holder.kindView != null) {
			if ((holder.isAlbum == 0) || (this.viewMode == 2)) {
				int type = -1;
				String fileName = holder.filePath;
				// The extension is taken from the last dot with the dot kept, e.g. "name.abc"
				// yields ".abc", and is matched case-insensitively against groups of
				// fileExtensions.
				int index = fileName.lastIndexOf(".");
				int endindex = fileName.length();
				String extension = fileName.substring(index, endindex);
				if ((extension.equalsIgnoreCase(this.fileExtensions[0]))
						|| (extension.equalsIgnoreCase(this.fileExtensions[1])))
					type = 0;
				else if ((extension.equalsIgnoreCase(this.fileExtensions[2]))
						|| (extension.equalsIgnoreCase(this.fileExtensions[4])))
					type = 1;
				else if ((extension.equalsIgnoreCase(this.fileExtensions[3]))
						|| (extension.equalsIgnoreCase(this.fileExtensions[6]))
						|| (extension.equalsIgnoreCase(this.fileExtensions[5])))
					type = 2;
				else if ((extension.equalsIgnoreCase(this.fileExtensions[7]))
						|| (extension.equalsIgnoreCase(this.fileExtensions[8]))) {
					type = 3;
				}
				// Groups 0–1 get the pdf badge, 2 and 4 epub, 3, 5 and 6 video, 7–8 swf; any other
				// extension hides the badge.
				switch (type) {
				case 0:
					holder.kindView.setVisibility(View.VISIBLE);
					holder.kindView.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.pdf));
					break;
				case 1:
					holder.kindView.setVisibility(View.VISIBLE);
					holder.kindView.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.epub));
					break;
				case 2:
					holder.kindView.setVisibility(View.VISIBLE);
					holder.kindView.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.video));
					break;
				case 3:
					holder.kindView.setVisibility(View.VISIBLE);
					holder.kindView.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.swf));
					break;
				default:
					holder.kindView.setVisibility(View.GONE);
				}
			} else {
				holder.kindView.setVisibility(View.GONE);
			}
		}

		BookItemBaseView aView = (BookItemBaseView) view;
		// onItemClick reads isAlbum to tell a book (0) from an album.
		aView.isAlbum = holder.isAlbum;

		aView.haveZeroPage = holder.haveZeroPage;

		aView.filePath = holder.filePath;
		aView.albumName = holder.albumName;
		// Selection mode 2 shows the delete marker, and the checked state comes from selectedPaths
		// so a recycled view does not keep another row's tick.
		if (selectionMode == 2) {
			aView.setCheckDelImgVisible(true);
		} else {
			aView.setCheckDelImgVisible(false);
		}
		if (selectedPaths.contains(holder.filePath))
			aView.setChecked(true);
		else
			aView.setChecked(false);
	}

	/**
	 * Requeries the root listing and switches back to viewMode 1; on a null result the current
	 * cursor and mode are kept.
	 */
	public final void reloadRootCursor() {
		Cursor result = ((Activity) this.activityRef.get())
				.getContentResolver().query(
						(this.shelfType == 1 ? BookProviderConstants.wifiBooksUri
								: BookProviderConstants.bookAlbumUri), null,
						null, null, null);

		if (result != null) {
			Cursor oldCursor = getCursor();
			// The activity stops managing the old cursor before CursorAdapter.changeCursor closes
			// it, so the activity will not later touch a closed cursor.
			if (oldCursor != null) {
				((Activity) this.activityRef.get()).stopManagingCursor(oldCursor);
			}
			super.changeCursor(result);
			notifyDataSetChanged();

			this.viewMode = 1;
		} else {
			Log.e("gsiebook", "OpenAlbumFolder query null!");
		}
	}

	@Override
	public final void changeCursor(Cursor cursor) {
		Cursor oldCursor = getCursor();
		if (oldCursor != null) {
			((Activity) this.activityRef.get()).stopManagingCursor(oldCursor);
		}
		super.changeCursor(cursor);
	}

	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Returns no view when the activity is gone.
		if (this.activityRef == null || this.activityRef.get() == null) {
			Log.e("gsiebook", "BookGridAdapter newView without activity");
			return null;
		}
		BookGridItemView view = new BookGridItemView(context);
		ItemViewHolder holder = new ItemViewHolder();
		holder.titleView = view.getTitle();
		holder.coverView = view.getCover();
		holder.categoryView = view.getCategory();
		holder.kindView = view.getKind();
		view.setTag(holder);
		return view;
	}

	@Override
	protected final void onContentChanged() {
		super.onContentChanged();
	}

	@Override
	public final void onItemClick(AdapterView parent, View v, int pos, long id) {
		Log.d("gsiebook", "item clicked: " + pos);
		BookItemBaseView view = (BookItemBaseView) v;
		String path = ((ItemViewHolder) view.getTag()).filePath;
		int zeroPage = ((ItemViewHolder) view.getTag()).haveZeroPage;
		switch (this.selectionMode) {
		case 0: {
			if (view.isAlbum == 0) {
				Uri uri = null;
				Intent intent = null;
				ItemViewHolder holder = (ItemViewHolder) view.getTag();
				File file = new File(path);
				String fileName = file.getName();
				int index = fileName.lastIndexOf(".");
				int endindex = fileName.length();
				String extension = fileName.substring(index, endindex);

				if ((extension.equalsIgnoreCase(this.fileExtensions[0]))
						|| (extension.equalsIgnoreCase(this.fileExtensions[1]))) {
					uri = Uri.parse("pdf://" + file.getAbsolutePath());
					String filePath = uri.getPath();

					File newFile = new File(filePath);
					this.pdfName = newFile.getName();
					// pdfName is the file name without ".geb", then quoted for SQL by
					// sqlEscapeString, e.g. "a.pdf.geb" becomes 'a.pdf'.
					this.pdfName = this.pdfName.replace(".geb", "");

					this.pdfName = DatabaseUtils.sqlEscapeString(this.pdfName);
					// A book flagged as having a zero page opens BookCoverActivity with
					// book_bOtherContent true; otherwise RendererActivity opens directly.
					if (zeroPage == 1) {
						intent = new Intent(
								(Context) this.activityRef.get(),
								BookCoverActivity.class);
						intent.putExtra("book_bOtherContent", true);
					} else {
						intent = new Intent(
								(Context) this.activityRef.get(),
								RendererActivity.class);
						intent.putExtra("book_bOtherContent", false);
					}
					intent.setData(uri);
					intent.putExtra("p12", Environment
							.getExternalStorageDirectory().getPath());
					intent.putExtra("isSample", "0");

					intent.putExtra("coverPath", Environment
							.getExternalStorageDirectory() + "/cover.png");

					intent.putExtra("syncLastPage", true);
					intent.putExtra("content_id", file.getPath());
					intent.putExtra("book_title", holder.title);
					intent.putExtra("book_authors", "test author");
					intent.putExtra("book_publisher", "test publisher");
					intent.putExtra("book_category", "test category");
					intent.putExtra("book_vertical", false);
					intent.putExtra("book_bWifiContent", holder.wifiContent);

					openedPath = path;
					((Activity) this.activityRef.get()).startActivityForResult(
							intent, 100);
				} else if ((extension.equalsIgnoreCase(this.fileExtensions[2]))
						|| (extension.equalsIgnoreCase(this.fileExtensions[4]))) {
					uri = Uri.parse("epub://" + file.getAbsolutePath());
					intent = new Intent(((Activity) this.activityRef.get())
							.getApplicationContext(), GSiEpubViewer.class);
					intent.setAction("android.intent.action.VIEW");
					intent.putExtra("BookPath", uri.getPath());
					// CLEAR_TOP ends any activities above an existing epub viewer instance in the
					// task, instead of stacking another on them.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setData(uri);
					openedPath = path;
					((Activity) this.activityRef.get()).startActivityForResult(
							intent, 100);
				} else if ((extension.equalsIgnoreCase(this.fileExtensions[3]))
						|| (extension.equalsIgnoreCase(this.fileExtensions[6]))
						|| (extension.equalsIgnoreCase(this.fileExtensions[5]))) {
					uri = Uri.parse("gvibook://" + file.getAbsolutePath());
					int result = (int) GSiDataSource
							.getPermissionStatus(
									file.getAbsolutePath(),
									((Activity) this.activityRef.get())
											.getApplicationContext());
					// A permission status of 1 sends video-group books through GSiSafePinQuery;
					// any other status opens Videobook directly.
					if (result == 1)
						intent = new Intent((Context) this.activityRef.get(),
								GSiSafePinQuery.class);
					else {
						intent = new Intent((Context) this.activityRef.get(),
								Videobook.class);
					}
					intent.putExtra("book_bOtherContent", false);
					intent.putExtra("book_bWifiContent", holder.wifiContent);
					intent.setData(uri);
					openedPath = path;
					((Activity) this.activityRef.get()).startActivityForResult(
							intent, 100);
				} else if ((extension.equalsIgnoreCase(this.fileExtensions[7]))
						|| (extension.equalsIgnoreCase(this.fileExtensions[8]))) {
					intent = new Intent((Context) this.activityRef.get(),
							FlashActivity.class);
					intent.putExtra("flashfileName", file.getAbsolutePath());

					openedPath = path;
					((Activity) this.activityRef.get()).startActivityForResult(
							intent, 100);
				}
			} else {
				ItemViewHolder holder = (ItemViewHolder) view.getTag();
				// Opening an album lists only tracks whose wifi_content matches this shelf, in
				// trackIndex order.
				String wifi_content = this.shelfType == 1 ? "1" : "0";

				Cursor result = ((Activity) this.activityRef.get())
						.getContentResolver()

						.query(BookProviderConstants.booksUri,
								null,
								"albumName = ? and wifi_content = ? ",
								new String[] { holder.albumName, wifi_content },
								"cast (trackIndex as integer) ASC");

				if (result != null) {
					// The new album cursor replaces the root listing; viewMode 2 and albumName are
					// what runQuery later uses to filter inside this album.
					changeCursor(result);
					notifyDataSetChanged();

					this.viewMode = 2;
					this.albumName = holder.albumName;
					BookShelfPagerActivity act = (BookShelfPagerActivity) this.activityRef
							.get();
					act.albumNameView.setText(this.albumName);
					act.albumNameView.setVisibility(View.VISIBLE);
					act.logoButton.setVisibility(View.INVISIBLE);
				} else {
					Log.e("gsiebook", "OpenAlbumFolder query null!");
				}
			}
		}
			break;
		case 1: {
			// The contains checks keep selectedPaths free of duplicates and make removal a no-op
			// for paths that are not stored.
			if (view.checked) {
				if (selectedPaths.contains(path)) {
					selectedPaths.remove(path);
				}
				view.setChecked(false);
			} else {
				if (!selectedPaths.contains(path)) {
					selectedPaths.add(path);
				}
				view.setChecked(true);
			}
		}
			break;
		case 2:
			// Mode 2 taps open the same dialog as a long press, which is where the Delete button
			// appears.
			showInfoDialog((ItemViewHolder) view.getTag());
			break;
		}
	}

	@Override
	public final boolean onItemLongClick(AdapterView parent, View v, int pos,
			long id) {
		Log.d("gsiebook", "item LongClicked: " + pos);
		BookItemBaseView view = (BookItemBaseView) v;

		showInfoDialog((ItemViewHolder) view.getTag());

		// Returning true consumes the long press, so the grid fires no click after it.
		return true;
	}

	@Override
	public final Cursor runQuery(CharSequence constraint) {
		Cursor cursor;
		String selectionArg;
		// Four cases: root with no text relists the root URI; root with text searches all books by
		// title or author; album with no text relists the album; album with text searches within
		// albumName.
		if (this.viewMode == 1) {
			if ((constraint == null) || (constraint.length() == 0)) {
				cursor = ((Activity) this.activityRef.get())
						.getContentResolver()

						.query((this.shelfType == 1 ? BookProviderConstants.wifiBooksUri
								: BookProviderConstants.bookAlbumUri), null,
								null, null, null);
			} else {
				this.querySelection = "title" + " LIKE ? OR " + "author"
						+ " LIKE ? ";
				// The constraint is wrapped for a substring match, e.g. "war" becomes "%war%",
				// used once for title and once for author.
				selectionArg = '%' + constraint.toString() + '%';
				this.searchArgs[1] = selectionArg;
				this.searchArgs[0] = selectionArg;

				cursor = ((Activity) this.activityRef.get())
						.getContentResolver().query(
								BookProviderConstants.booksUri, null,
								this.querySelection, this.searchArgs,
								this.sortOrder);
			}
		} else if ((constraint == null) || (constraint.length() == 0)) {
			// Same query as opening the album in onItemClick, so clearing the search restores the
			// album's track list.
			selectionArg = this.shelfType == 1 ? "1" : "0";

			cursor = ((Activity) this.activityRef.get())
					.getContentResolver()

					.query(BookProviderConstants.booksUri,
							null,
							"albumName = ? and wifi_content = ? ",
							new String[] { this.albumName, selectionArg },
							"cast (trackIndex as integer) ASC");
		} else {
			// The parentheses keep the OR inside the album restriction, so only this album's rows
			// match.
			this.querySelection = "albumName" + " = ? AND (" + "title"
					+ " LIKE ? OR " + "author" + " LIKE ? )";
			selectionArg = '%' + constraint.toString() + '%';
			this.albumSearchArgs[0] = this.albumName;
			this.albumSearchArgs[2] = selectionArg;
			this.albumSearchArgs[1] = selectionArg;

			cursor = ((Activity) this.activityRef.get()).getContentResolver()
					.query(BookProviderConstants.booksUri, null,
							this.querySelection, this.albumSearchArgs,
							this.sortOrder);
		}
		return cursor;
	}
}
