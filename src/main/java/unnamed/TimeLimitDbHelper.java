/*
 * Opens the version 1 database named timelimit and creates its single mediaidtime table on first
 * use; MediaPlayCounter queries that table.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class TimeLimitDbHelper extends SQLiteOpenHelper {

	public TimeLimitDbHelper(Context context) {
		super(context, "timelimit", null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// firsttime and timesource are NOT NULL, so any insert must supply both, while
		// offlinecount may stay null.
		String sql = "create table mediaidtime (";
		sql += "mediaid text primary key not null unique, ";
		sql += "firsttime text not null, ";
		sql += "timesource text not null, ";
		sql += "offlinecount integer";
		sql += ");";

		db.execSQL(sql);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
