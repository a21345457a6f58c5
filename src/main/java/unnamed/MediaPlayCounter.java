/*
 * Keeps a per-media offline count in the mediaidtime table that TimeLimitDbHelper creates. The
 * constructor stores only the context. Callers must assign dbHelper and db before use, and until
 * both are set every method returns its fallback (-1, false, false). This class reads and updates
 * rows but never inserts them, so a media record must be added elsewhere before checkAndIncrement
 * can count it.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class MediaPlayCounter {

	private final int MAX_COUNT = 500;
	public Context context = null;
	public TimeLimitDbHelper dbHelper = null;
	public SQLiteDatabase db = null;

	public MediaPlayCounter(Context context) {

		this.context = context;

	}

	/**
	 * Sums offlinecount over all rows. It returns -1 without a database and 0 for an empty table;
	 * rows holding 2 and 3 give 5.
	 */
	public final int getTotalOfflineCount() {
		int count = -1;

		if (dbHelper == null || db == null)
			return count;

		String[] columns = { "offlinecount" };

		Cursor cursor = db.query("mediaidtime", columns, null, null, null, null, null);

		if (cursor != null) {
			cursor.moveToFirst();

			count = 0;

			for (int i = 0; i < cursor.getCount(); i++) {
				int count_rec = cursor.getInt(0);
				count = count + count_rec;

				cursor.moveToNext();
			}

			cursor.close();
		}
		return count;
	}

	public final boolean hasMediaRecord(String mediaId) {
		boolean res = false;

		if (dbHelper == null || db == null)
			return false;

		String[] columns = { "mediaid" };
		String[] selectionArgs = { mediaId };

		Cursor cursor = db.query("mediaidtime", columns, "mediaid=?", selectionArgs, null, null, null);

		int rowCount = 0;

		if (cursor != null) {
			rowCount = cursor.getCount();

			cursor.close();
		}

		if (rowCount > 0)
			res = true;

		return res;
	}

	/**
	 * Returns false when there is no database or when mediaId does not match exactly one row. At
	 * or above limitDuration it returns true without writing. Below the limit it stores the count
	 * plus one and returns whether the update changed a row. For example, a count of 2 with a
	 * limit of 3 writes 3 and returns true; the next call sees 3 and returns true with no change.
	 */
	public final boolean checkAndIncrement(String mediaId, int limitDuration) {
		boolean recordChecked = false;

		if (dbHelper == null || db == null)
			return recordChecked;

		int recordOfflineCount = -1;

		String[] columns = { "offlinecount" };
		String[] selectionArgs = { mediaId };

		Cursor cursor = db.query("mediaidtime", columns, "mediaid=?", selectionArgs, null, null, null);

		if (cursor != null) {
			int rowCount = cursor.getCount();

			if (rowCount == 1) {
				cursor.moveToFirst();
				recordOfflineCount = cursor.getInt(0);
			}

			cursor.close();
		}

		if (recordOfflineCount == -1) {

			return recordChecked;

		} else if (recordOfflineCount >= limitDuration) {

			return true;

		} else {
			recordOfflineCount = recordOfflineCount + 1;

			ContentValues contentValues = new ContentValues();

			contentValues.put("mediaid", mediaId);
			contentValues.put("offlinecount", recordOfflineCount);

			long result = db.update("mediaidtime", contentValues, "mediaid=?", selectionArgs);

			if (result > 0) {
				recordChecked = true;
			}

			return recordChecked;
		}

	}
}
