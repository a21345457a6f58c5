/*
 * Creates and upgrades the SQLite "books.db" database at schema version 3, whose single books
 * table holds book metadata, covers and last-viewed state.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public final class BooksDatabaseHelper extends SQLiteOpenHelper {
    public BooksDatabaseHelper(Context context) {
        // Declaring version 3 here is what triggers onUpgrade for databases created at version 1
        // or 2.
        super(context, "books.db", null, 3);
    }

    public final void onCreate(SQLiteDatabase db) {

        db.execSQL("CREATE TABLE books (_id INTEGER PRIMARY KEY, media_id TEXT, format TEXT, type TEXT, title TEXT, author TEXT, albumName TEXT, albumCover BLOB, albumTotalTrack TEXT, trackIndex TEXT, translator TEXT, file_length TEXT, pages TEXT, issuer TEXT, issue_date TEXT, bar_code TEXT, version TEXT, description TEXT, cover BLOB, language TEXT, last_viewed TEXT, last_modified TEXT, file_path TEXT, last_viewed_page TEXT, last_viewed_image BLOB, have_zero_page TEXT, user_define TEXT, wifi_content TEXT);");
    }

    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w("BooksProvider", "Upgrading database from version " + oldVersion + " to " + newVersion
                + ", which will destroy all old data");

        // The stored version decides the path: a version 2 database gains only the wifi_content
        // column and keeps its rows, while version 1 or any other value drops the table and
        // rebuilds it, losing all its data.
        if (db.getVersion() < 3) {
            switch (db.getVersion()) {
                case 2:
                    db.execSQL("ALTER TABLE " + "books" + " add " + "wifi_content" + " " + "TEXT");
                    break;
                case 1:
                default:
                    db.execSQL("DROP TABLE IF EXISTS books");
                    onCreate(db);
            }
        }
    }
}
