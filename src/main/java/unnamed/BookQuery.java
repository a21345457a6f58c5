/*
 * Looks up one book by file path through the content resolver and turns the first matching row
 * into a Book, or returns null when no row matches.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;

import com.beldarex.gsiebook.Book;

public final class BookQuery {
    /**
     * This array is shared across calls and overwritten on each lookup, which is why findBook is
     * synchronized.
     */
    private static String[] selectionArgs = new String[1];
    private static String[] spareArgs = new String[3];

    private static final String[] bookProjection = new String[] { "_id", "media_id" };
    private static final String[] idProjection = new String[] { "_id" };

    private static String fileSelection;
    private static String fileOrBarCodeSelection;

    static {
        // Builds the selection "file_path=?", whose placeholder is filled from selectionArgs.
        fileSelection = new StringBuilder().append("file_path").append("=?").toString();
        fileOrBarCodeSelection = new StringBuilder().append(fileSelection).append(" OR ").append("bar_code")
                .append("=?").toString();
    }

    private BookQuery() {
    }

    public static synchronized Book findBook(ContentResolver contentResolver, String filePath) {
        Cursor cursor = null;
        try {
            selectionArgs[0] = filePath;

            cursor = contentResolver.query(BookProviderConstants.booksUri, null, fileSelection, selectionArgs, null);

            // Only the first row is used, so any further rows for the same path are ignored.
            if ((cursor.getCount() > 0) && (cursor.moveToFirst())) {
                return BookFactory.fromCursor(cursor);
            }
        } finally {
            // The cursor is closed in finally so it is released both on return and on exception.
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }
}
