/*
 * Data access for GSieBookDB.db through a BookDatabaseHelper. The instance methods share one
 * writable SQLiteDatabase, which open() reopens on demand after the field has been set to null.
 * The static page-direction methods make and close a helper of their own on each call. Most
 * records are written as delete-then-insert, so a book keeps one row per key: per page for
 * bookmarks and notes, per book for the last page and the direction. A highlight spans two tables
 * joined on BookID and Region: Marker holds its page and text, and MarkerRegion holds its
 * rectangles.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.RegionIterator;

import com.beldarex.gsiebook.lib.GSiAnnotation;
import com.beldarex.gsiebook.lib.GSiBookmark;
import com.beldarex.gsiebook.lib.MarkResult;

import java.util.ArrayList;

/**
 * The reader's records in GSieBookDB.db, per book id: bookmarks, page notes, the last page read,
 * the page-flip direction and highlights. database is null while closed (the screens close it in
 * onPause and reopen it in onResume).
 */
public final class BookStore {
	/**
	 * Public and may be set to null from outside. Every instance method reaches it through open(),
	 * which opens it again.
	 */
	public SQLiteDatabase database;
	public BookDatabaseHelper openHelper;

	public BookStore(Context context) {
		openHelper = new BookDatabaseHelper(context);
		// Opened right away in the constructor, so building a BookStore can create or upgrade the
		// database file on the calling thread.
		database = openHelper.getWritableDatabase();
	}

	private SQLiteDatabase open() {
		// Reopens only when the field is null; otherwise the held object is returned as it is.
		if (database == null) {
			database = openHelper.getWritableDatabase();
		}
		return database;
	}

	/** Page-flip direction of a book in table PageSwitch: 1 or 2. */
	public static void saveSetting(Context context, String bookId, int direction) {
		// Uses a separate helper on each call, closed at the end, so this works without a
		// BookStore instance.
		BookDatabaseHelper helper = new BookDatabaseHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		// Deleting the book's row first keeps one direction per book without needing a unique key.
		db.delete("PageSwitch", "BookID=?", new String[] { bookId });
		ContentValues values = new ContentValues();
		values.put("BookID", bookId);
		values.put("Direction", Integer.valueOf(direction));
		db.insert("PageSwitch", null, values);
		helper.close();
	}

	/** The stored page-flip direction, 0 when the book has none. */
	public static int loadSetting(Context context, String bookId) {
		BookDatabaseHelper helper = new BookDatabaseHelper(context);
		Cursor c = helper.getReadableDatabase().query("PageSwitch", new String[] { "Direction" }, "BookID=?", new String[] { bookId }, null, null, null);
		int direction = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		helper.close();
		return direction;
	}

	public void addEntry(String bookId, GSiBookmark bookmark) {
		SQLiteDatabase db = open();
		String[] args = new String[] { bookId, String.valueOf(bookmark.page) };
		// Removing the page's old bookmark first means that adding the same page twice leaves only
		// one row.
		db.delete("Bookmark", "BookID=? AND Page=?", args);
		ContentValues values = new ContentValues();
		values.put("BookID", bookId);
		values.put("Page", bookmark.page);
		db.insert("Bookmark", null, values);
	}

	/** A page keeps one note: a new one replaces the old. */
	public void addEntry(String bookId, GSiAnnotation annotation) {
		SQLiteDatabase db = open();
		db.delete("Annotation", "BookID=? AND Page=?", new String[] { bookId, String.valueOf(annotation.page) });
		ContentValues values = new ContentValues();
		values.put("BookID", bookId);
		values.put("Page", annotation.page);
		values.put("Anno", annotation.text);
		db.insert("Annotation", null, values);
	}

	public void deleteEntry(String bookId, GSiBookmark bookmark) {
		// The match is on book and page only; no other field of the bookmark is used.
		open().delete("Bookmark", "BookID=? AND Page=?", new String[] { bookId, String.valueOf(bookmark.page) });
	}

	public void deleteEntry(String bookId, GSiAnnotation annotation) {
		open().delete("Annotation", "BookID=? AND Page=?", new String[] { bookId, String.valueOf(annotation.page) });
	}

	/** Bookmarks by page; each is titled with the book title and its page counted from 1. */
	public ArrayList<GSiBookmark> getBookmarks(String bookId, Context context, String bookTitle) {
		ArrayList<GSiBookmark> list = new ArrayList<GSiBookmark>();
		// Sorted by Page in SQL, so the list comes back in page order.
		Cursor c = open().query("Bookmark", new String[] { "Page" }, "BookID=?", new String[] { bookId }, null, null, "Page");
		while (c.moveToNext()) {
			int page = c.getInt(0);
			// Pages are stored from 0 and shown from 1. Page 4 of a book titled "Odyssey" becomes
			// "Odyssey - 5"; with a null or empty title it is just "5".
			String title = (bookTitle == null || bookTitle.length() == 0 ? "" : bookTitle + " - ") + (page + 1);
			list.add(new GSiBookmark(Integer.valueOf(page), title));
		}
		c.close();
		return list;
	}

	public ArrayList<GSiAnnotation> getAnnotationList(String bookId) {
		ArrayList<GSiAnnotation> list = new ArrayList<GSiAnnotation>();
		// Rows come back ordered by page, with each page and note text handed to GSiAnnotation
		// exactly as stored.
		Cursor c = open().query("Annotation", new String[] { "Page", "Anno" }, "BookID=?", new String[] { bookId }, null, null, "Page");
		while (c.moveToNext()) {
			list.add(new GSiAnnotation(Integer.valueOf(c.getInt(0)), c.getString(1)));
		}
		c.close();
		return list;
	}

	public void saveLastPage(String bookId, Integer page) {
		SQLiteDatabase db = open();
		db.delete("LastPage", "BookID=?", new String[] { bookId });
		// A null page throws NullPointerException here through intValue. The stored TimeStamp is
		// whatever LastPage's constructor put in timeStamp.
		LastPage last = new LastPage(page.intValue());
		ContentValues values = new ContentValues();
		values.put("BookID", bookId);
		values.put("Page", Integer.valueOf(last.page));
		values.put("TimeStamp", Long.valueOf(last.timeStamp));
		db.insert("LastPage", null, values);
	}

	/** The stored last page, or page 0 when the book has none. */
	public LastPage getLastPage(String bookId) {
		LastPage last = new LastPage();
		Cursor c = open().query("LastPage", new String[] { "Page", "TimeStamp" }, "BookID=?", new String[] { bookId }, null, null, null);
		// The fields are overwritten only when a row is found. If more than one row existed, only
		// the first would be read.
		if (c.moveToFirst()) {
			last.page = c.getInt(0);
			last.timeStamp = c.getLong(1);
		}
		c.close();
		return last;
	}

	/** Drops the book's stored last page (database tester). */
	public void deleteLastPage(String bookId) {
		open().delete("LastPage", "BookID=?", new String[] { bookId });
	}

	/** Stores a highlight under the next free region number and its rectangles in MarkerRegion. */
	public void addMarker(String bookId, MarkResult marker) {
		SQLiteDatabase db = open();
		// MAX(Region) over the book's rows gives the highest number in use, or NULL when the book
		// has no highlights.
		Cursor c = db.query("Marker", new String[] { "MAX(Region)" }, "BookID=?", new String[] { bookId }, null, null, null);
		// Numbers are per book, not per page. With regions 0, 1 and 4 in use the new one is 5, and
		// with none it is 0. The number is written back into marker, so removeMarker can find it
		// later.
		marker.region = c.moveToFirst() && !c.isNull(0) ? c.getInt(0) + 1 : 0;
		c.close();
		ContentValues values = new ContentValues();
		values.put("BookID", bookId);
		values.put("Page", Integer.valueOf(marker.page));
		values.put("Region", Integer.valueOf(marker.region));
		values.put("Text", marker.getText());
		db.insert("Marker", null, values);
		// RegionIterator walks the non-overlapping rectangles that make up the region. Each
		// becomes one MarkerRegion row sharing this highlight's region number.
		RegionIterator rects = new RegionIterator(marker.markers);
		Rect r = new Rect();
		while (rects.next(r)) {
			ContentValues row = new ContentValues();
			row.put("BookID", bookId);
			row.put("Page", Integer.valueOf(marker.page));
			row.put("Region", Integer.valueOf(marker.region));
			row.put("Top", Integer.valueOf(r.top));
			row.put("Left", Integer.valueOf(r.left));
			row.put("Bottom", Integer.valueOf(r.bottom));
			row.put("Right", Integer.valueOf(r.right));
			db.insert("MarkerRegion", null, row);
		}
	}

	public void removeMarker(String bookId, MarkResult marker) {
		// Region numbers are unique within a book, so BookID and Region together pick out one
		// highlight without its page.
		String[] args = new String[] { bookId, String.valueOf(marker.region) };
		open().delete("Marker", "BookID=? AND Region=?", args);
		open().delete("MarkerRegion", "BookID=? AND Region=?", args);
	}

	/** Highlights by page; withRegions also loads their areas (the list needs only page and text). */
	public ArrayList<MarkResult> getMarkList(String bookId, boolean withRegions) {
		ArrayList<MarkResult> list = new ArrayList<MarkResult>();
		SQLiteDatabase db = open();
		// Ordered by page and then by region number, which is the order of adding unless a number
		// was freed and reused.
		Cursor c = db.query("Marker", new String[] { "Page", "Region", "Text" }, "BookID=?", new String[] { bookId }, null, null, "Page, Region");
		while (c.moveToNext()) {
			MarkResult marker = new MarkResult();
			marker.page = c.getInt(0);
			marker.region = c.getInt(1);
			marker.setText(c.getString(2));
			// markers is always a fresh Region, left empty when withRegions is false, so callers
			// never see null there.
			marker.markers = new Region();
			if (withRegions) {
				Cursor r = db.query("MarkerRegion", new String[] { "Left", "Top", "Right", "Bottom" }, "BookID=? AND Region=?", new String[] { bookId, String.valueOf(marker.region) }, null, null, null);
				while (r.moveToNext()) {
					// Each stored rectangle is merged back with UNION, rebuilding the area that
					// addMarker split up. The columns are read as Left, Top, Right, Bottom to
					// match Rect's constructor.
					marker.markers.op(new Rect(r.getInt(0), r.getInt(1), r.getInt(2), r.getInt(3)), Region.Op.UNION);
				}
				r.close();
			}
			list.add(marker);
		}
		c.close();
		return list;
	}
}
