/*
 * A ContentProvider whose reads dispatch through a UriMatcher. books queries the table directly
 * with the caller's projection and selection. bookAlbum and wifibooks run one fixed UNION query
 * filtered by wifi_content 0 or 1, ignoring the caller's arguments. Writes are allowed only on
 * books, and each change notifies all three URIs, so open cursors on the shelf views reload too.
 */
package unnamed;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * The books content provider (authority gsiebook) over BooksDatabaseHelper. books is the table
 * itself; bookAlbum (local books) and wifibooks (books of the Wi-Fi storage device) list one row
 * per album (isAlbum 1, titled by its album name, with its album cover) followed by the books that
 * belong to no album (isAlbum 0). Every change to books is told to all three URIs.
 */
public final class BookProvider extends ContentProvider {
	/**
	 * Match codes returned by matcher; any other URI gives UriMatcher.NO_MATCH.
	 */
	private static final int BOOKS = 1;
	private static final int BOOK_ALBUM = 2;
	private static final int WIFI_BOOKS = 3;
	private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		matcher.addURI("gsiebook", "books", BOOKS);
		matcher.addURI("gsiebook", "bookAlbum", BOOK_ALBUM);
		matcher.addURI("gsiebook", "wifibooks", WIFI_BOOKS);
	}

	/**
	 * The album SELECT must fill its columns in the same count and order as this list, because
	 * UNION ALL joins the two result sets by position.
	 */
	private static final String COLUMNS = "title, author, issuer, issue_date, bar_code, file_path, cover, "
			+ "albumCover, have_zero_page, wifi_content, trackIndex, media_id, format";
	/**
	 * For example, with books 3 and 5 in album X and book 4 in no album, all with wifi_content 0,
	 * the result is two rows. First comes a row titled X with isAlbum 1, _id 3, the largest
	 * albumCover and file_path of the two. Then comes book 4 with isAlbum 0. The wifi_content
	 * value is bound twice, once per SELECT.
	 */
	private static final String SHELF_QUERY = "SELECT MIN(_id) AS _id, 1 AS isAlbum, albumName, "
			+ "albumName AS title, NULL AS author, NULL AS issuer, NULL AS issue_date, NULL AS bar_code, "
			+ "MIN(file_path) AS file_path, NULL AS cover, MAX(albumCover) AS albumCover, 0 AS have_zero_page, "
			+ "wifi_content, NULL AS trackIndex, NULL AS media_id, NULL AS format FROM books "
			+ "WHERE wifi_content = ? AND albumName IS NOT NULL AND albumName != '' GROUP BY albumName "
			+ "UNION ALL SELECT _id, 0 AS isAlbum, albumName, " + COLUMNS + " FROM books "
			+ "WHERE wifi_content = ? AND (albumName IS NULL OR albumName = '') "
			+ "ORDER BY isAlbum DESC, _id";

	private BooksDatabaseHelper helper;

	@Override
	public boolean onCreate() {
		helper = new BooksDatabaseHelper(getContext());
		return true;
	}

	@Override
	public String getType(Uri uri) {
		// One MIME type for all three URIs, since each returns a list of book rows.
		return matcher.match(uri) == UriMatcher.NO_MATCH ? null : "vnd.android.cursor.dir/vnd.gsiebook.book";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor;
		switch (matcher.match(uri)) {
		case BOOKS:
			// Only the selection is changed, by stripping a trailing ';'. Projection, arguments
			// and sort order pass through unchanged.
			cursor = db.query("books", projection, trim(selection), selectionArgs, null, null, sortOrder);
			break;
		case BOOK_ALBUM:
			// The caller's projection, selection, arguments and sort order are all ignored for the
			// shelf URIs.
			cursor = db.rawQuery(SHELF_QUERY, new String[] { "0", "0" });
			break;
		case WIFI_BOOKS:
			cursor = db.rawQuery(SHELF_QUERY, new String[] { "1", "1" });
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// The cursor is registered on the URI it was queried with, so the notifications from
		// notifyChanged make every shelf view reload.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		checkBooks(uri);
		long id = helper.getWritableDatabase().insert("books", null, values);
		// SQLiteDatabase.insert returns -1 on failure; then nothing is notified and null is
		// returned instead of a row URI.
		if (id < 0) {
			return null;
		}
		notifyChanged();
		return Uri.withAppendedPath(uri, String.valueOf(id));
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		checkBooks(uri);
		SQLiteDatabase db = helper.getWritableDatabase();
		int count = 0;
		// One transaction covers all rows. Rows whose insert fails are skipped instead of rolling
		// back the rest, and count tells how many succeeded.
		db.beginTransaction();
		try {
			for (ContentValues value : values) {
				if (db.insert("books", null, value) >= 0) {
					count++;
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		// Notifies even when count is 0.
		notifyChanged();
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		checkBooks(uri);
		// As with delete below, listeners are notified even when no row matched.
		int count = helper.getWritableDatabase().update("books", values, trim(selection), selectionArgs);
		notifyChanged();
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		checkBooks(uri);
		int count = helper.getWritableDatabase().delete("books", trim(selection), selectionArgs);
		notifyChanged();
		return count;
	}

	private static void checkBooks(Uri uri) {
		// Writes to the shelf URIs and to unknown URIs are both rejected.
		if (matcher.match(uri) != BOOKS) {
			throw new IllegalArgumentException("Only " + BookProviderConstants.booksUri + " can be changed: " + uri);
		}
	}

	/** Callers may end a selection with ';'; a WHERE clause cannot. */
	private static String trim(String selection) {
		if (selection == null) {
			return null;
		}
		selection = selection.trim();
		// Only one trailing ';' is removed, after the outer spaces are trimmed. For example, "a=1
		// ;" becomes "a=1 " and "a=1;;" becomes "a=1;".
		return selection.endsWith(";") ? selection.substring(0, selection.length() - 1) : selection;
	}

	private void notifyChanged() {
		ContentResolver resolver = getContext().getContentResolver();
		// booksUri is notified along with the two shelf URIs, since the shelf queries read the
		// same books table.
		resolver.notifyChange(BookProviderConstants.booksUri, null);
		resolver.notifyChange(BookProviderConstants.bookAlbumUri, null);
		resolver.notifyChange(BookProviderConstants.wifiBooksUri, null);
	}
}
