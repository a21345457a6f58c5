/*
 * Keeps one row of the marks table per mark. save inserts the first time and then updates that row
 * by rowId. delete removes the row and resets rowId. load rebuilds a book's marks of one kind as
 * Bookmark, Highlight or Annotation objects.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A place the reader marked in a book (bookmark, highlight or annotation), kept in the
 * BookCollection database. bookId is the book's id (GepParser.getId()); the text range runs from
 * paragraph/offset to endParagraph/endOffset; title is what the lists show.
 */
public abstract class ReaderMark {
	static final int BOOKMARK = 0;
	static final int HIGHLIGHT = 1;
	static final int ANNOTATION = 2;

	public long bookId;
	/**
	 * -1 means not yet stored. save sets it from insert, and load sets it from the _id column.
	 */
	long rowId = -1;
	public int paragraph;
	public int offset;
	public int endParagraph;
	public int endOffset;
	public String title;
	public String text;
	public Date openedAt;
	public Date lastOpened;
	public int openCount;
	public boolean dirty;

	/**
	 * The value written to the kind column and matched by load's query.
	 */
	abstract int kind();

	/** Inserts a new mark or writes a changed one back. */
	public final void save() {
		final ContentValues values = new ContentValues();
		values.put("book_id", bookId);
		values.put("kind", kind());
		values.put("paragraph", paragraph);
		values.put("char_offset", offset);
		values.put("end_paragraph", endParagraph);
		values.put("end_offset", endOffset);
		values.put("title", title);
		values.put("note", text);
		values.put("open_count", openCount);
		// A null lastOpened is stored as 0, and load maps 0 back to null.
		values.put("opened", lastOpened != null ? lastOpened.getTime() : 0L);
		final SQLiteDatabase db = BookCollection.getInstance().getWritableDatabase();
		if (rowId < 0) {
			// insert returns -1 on failure, which leaves rowId negative, so the next save tries an
			// insert again.
			rowId = db.insert("marks", null, values);
		} else {
			db.update("marks", values, "_id = ?", new String[] { String.valueOf(rowId) });
		}
		dirty = false;
	}

	public final void delete() {
		if (rowId >= 0) {
			BookCollection.getInstance().getWritableDatabase().delete("marks", "_id = ?", new String[] { String.valueOf(rowId) });
			rowId = -1;
		}
	}

	/** The book's marks of one kind, in text order. */
	static List load(int kind, GepParser book) {
		final ArrayList list = new ArrayList();
		// A null book gives an empty list rather than an error.
		if (book == null) {
			return list;
		}
		// Rows are sorted by paragraph, then by char offset; marks at the same position fall back
		// to _id order.
		final Cursor c = BookCollection.getInstance().getReadableDatabase().query("marks", null,
				"book_id = ? AND kind = ?", new String[] { String.valueOf(book.getId()), String.valueOf(kind) },
				null, null, "paragraph, char_offset, _id");
		try {
			while (c.moveToNext()) {
				// Any kind other than BOOKMARK or HIGHLIGHT builds an Annotation.
				final ReaderMark mark = kind == BOOKMARK ? new Bookmark() : kind == HIGHLIGHT ? new Highlight() : new Annotation();
				mark.rowId = c.getLong(c.getColumnIndexOrThrow("_id"));
				mark.bookId = c.getLong(c.getColumnIndexOrThrow("book_id"));
				mark.paragraph = c.getInt(c.getColumnIndexOrThrow("paragraph"));
				mark.offset = c.getInt(c.getColumnIndexOrThrow("char_offset"));
				mark.endParagraph = c.getInt(c.getColumnIndexOrThrow("end_paragraph"));
				mark.endOffset = c.getInt(c.getColumnIndexOrThrow("end_offset"));
				mark.title = c.getString(c.getColumnIndexOrThrow("title"));
				mark.text = c.getString(c.getColumnIndexOrThrow("note"));
				mark.openCount = c.getInt(c.getColumnIndexOrThrow("open_count"));
				final long opened = c.getLong(c.getColumnIndexOrThrow("opened"));
				mark.lastOpened = opened != 0 ? new Date(opened) : null;
				list.add(mark);
			}
		} finally {
			// finally closes the cursor even when a column lookup throws.
			c.close();
		}
		return list;
	}
}
