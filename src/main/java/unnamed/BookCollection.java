/*
 * A SQLiteOpenHelper singleton for EpubReader.db at version 1. It has a books table of metadata
 * and a marks table keyed by book_id and kind. getInstance rebuilds the helper whenever the static
 * context has changed. save writes a BookInfo as an update, or as an insert when no row matches.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The EPUB reader's database: the info of the books read and the marks made in them
 * (ReaderMark). StorageInit gives it the application context.
 */
public final class BookCollection extends SQLiteOpenHelper {
	/**
	 * Must be set before the first getInstance call, because the helper is built from whatever
	 * this holds.
	 */
	static Context context;
	private static BookCollection instance;
	private final Context owner;

	private BookCollection(Context context) {
		super(context, "EpubReader.db", null, 1);
		owner = context;
	}

	/** The database of the current application (a new one after the application was created anew). */
	public static synchronized BookCollection getInstance() {
		// Compared by reference, so any new Context object gives a new helper, even one from the
		// same application.
		if (instance == null || instance.owner != context) {
			instance = new BookCollection(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file is first created; later schema changes would not reach
		// existing installs through this method.
		db.execSQL("CREATE TABLE books (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, title TEXT, author TEXT, translator TEXT, issuer TEXT, issue_date TEXT, bar_code TEXT, description TEXT, language TEXT)");
		db.execSQL("CREATE TABLE marks (_id INTEGER PRIMARY KEY AUTOINCREMENT, book_id INTEGER NOT NULL, kind INTEGER NOT NULL, paragraph INTEGER, char_offset INTEGER, end_paragraph INTEGER, end_offset INTEGER, title TEXT, note TEXT, open_count INTEGER, opened INTEGER)");
	}

	/**
	 * Does nothing. With the version fixed at 1, SQLiteOpenHelper has no older version to upgrade
	 * from.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Stores the book's info, replacing the row of the same type and title. */
	public void save(BookInfo info) {
		final ContentValues values = new ContentValues();
		values.put("type", info.type);
		values.put("title", info.title);
		values.put("author", info.author);
		values.put("translator", info.translator);
		values.put("issuer", info.issuer);
		values.put("issue_date", info.issueDate);
		values.put("bar_code", info.barCode);
		values.put("description", info.description);
		values.put("language", info.language);
		final SQLiteDatabase db = getWritableDatabase();
		// The pair (type, title) serves as the row key. No unique constraint backs it in the
		// schema, so this update-first step is what keeps one row per pair.
		final String[] key = new String[] { String.valueOf(info.type), String.valueOf(info.title) };
		// update returns the number of rows changed. A result of 0 means no row has that type and
		// title, so a new row is inserted.
		if (db.update("books", values, "type = ? AND title = ?", key) == 0) {
			db.insert("books", null, values);
		}
	}
}
