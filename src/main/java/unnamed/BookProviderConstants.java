/*
 * Shared constants: content URIs for the books, book type, album and Wi-Fi book tables under the
 * gsiebook authority, and three date formats.
 */
package unnamed;

import android.net.Uri;

import java.text.SimpleDateFormat;

public final class BookProviderConstants {
    public static final Uri booksUri = Uri.parse("content://gsiebook/books");
    public static final Uri bookTypeUri = Uri.parse("content://gsiebook/booktype");
    public static final Uri bookAlbumUri = Uri.parse("content://gsiebook/bookAlbum");
    public static final Uri wifiBooksUri = Uri.parse("content://gsiebook/wifibooks");
    /**
     * Slash-separated date and time, slash-separated date, and dash-separated ISO date.
     */
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
    public static final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
}
