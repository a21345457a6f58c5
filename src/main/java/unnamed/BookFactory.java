/*
 * Builds Book metadata objects from five sources: a database cursor row, a file path, a path with
 * a BookInfo record, a FileInfo entry, or a FileInfo with a BookInfo record. For paths whose
 * extension is in one group, fromPath and fromFile open the book through BookReader's static
 * calls, read each field by numeric key, and close it. Other paths, and failed opens, fall back to
 * the Book's own loadFromPath or loadFromFileInfo. The two BookInfo-based methods never open the
 * file and fill the remaining fields with fixed values. Every path-based method marks content
 * under a "/nav/" prefix as wifi content and passes that flag to each BookReader call.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.beldarex.gsiebook.Book;
import com.beldarex.gsiebook.GSieBook;
import com.beldarex.gsiebook.R;

import java.io.File;
import java.text.ParseException;
import java.util.Calendar;
import java.util.GregorianCalendar;

public final class BookFactory {
    /**
     * Maps the cursor's current row onto a new Book, so the caller must position the cursor first.
     * Any column looked up with getColumnIndexOrThrow must exist, or an IllegalArgumentException
     * is thrown.
     */
    public static Book fromCursor(Cursor c) {
        Book book = new Book((byte) 0);
        book.mediaId = c.getString(c.getColumnIndexOrThrow("media_id"));
        book.format = c.getString(c.getColumnIndexOrThrow("format"));
        book.type = c.getString(c.getColumnIndexOrThrow("type"));
        book.title = c.getString(c.getColumnIndexOrThrow("title"));
        book.author = c.getString(c.getColumnIndexOrThrow("author"));
        book.albumName = c.getString(c.getColumnIndexOrThrow("albumName"));
        // getColumnIndex returns -1 instead of throwing when the column is absent, so this column
        // and the other optional ones (cover, last_viewed_page, last_viewed_image, have_zero_page,
        // wifi_content) are not checked by name at lookup.
        book.albumCover = c.getBlob(c.getColumnIndex("albumCover"));
        book.albumTotalTrack = c.getInt(c.getColumnIndexOrThrow("albumTotalTrack"));
        book.trackIndex = c.getInt(c.getColumnIndexOrThrow("trackIndex"));
        book.translator = c.getString(c.getColumnIndexOrThrow("translator"));
        book.fileLength = c.getInt(c.getColumnIndexOrThrow("file_length"));
        book.pages = c.getInt(c.getColumnIndexOrThrow("pages"));
        book.issuer = c.getString(c.getColumnIndexOrThrow("issuer"));
        // Catching Throwable covers both a null issue_date, which parse rejects, and an
        // unparseable one. In either case issueDate stays unset and the rest of the row is still
        // read.
        try {
            book.issueDate = BookProviderConstants.dateFormat.parse(c.getString(c.getColumnIndexOrThrow("issue_date")));
        } catch (Throwable e) {
            Log.e("gsiebook", "parse issue date format exception");
            e.printStackTrace();
        }
        book.barCode = c.getString(c.getColumnIndexOrThrow("bar_code"));
        book.version = c.getString(c.getColumnIndexOrThrow("version"));
        book.description = c.getString(c.getColumnIndexOrThrow("description"));
        book.cover = c.getBlob(c.getColumnIndex("cover"));
        book.language = c.getString(c.getColumnIndexOrThrow("language"));
        // Timestamps are stored as epoch milliseconds and wrapped in fresh Calendar instances in
        // the default time zone; for example, a stored 0 gives the epoch instant.
        Calendar last_viewed = GregorianCalendar.getInstance();
        last_viewed.setTimeInMillis(c.getLong(c.getColumnIndexOrThrow("last_viewed")));
        book.lastViewed = last_viewed;
        Calendar last_modified = GregorianCalendar.getInstance();
        last_modified.setTimeInMillis(c.getLong(c.getColumnIndexOrThrow("last_modified")));
        book.lastModified = last_modified;
        book.filePath = c.getString(c.getColumnIndexOrThrow("file_path"));
        book.lastViewedPage = c.getInt(c.getColumnIndex("last_viewed_page"));
        book.lastViewedImage = c.getBlob(c.getColumnIndex("last_viewed_image"));
        book.haveZeroPage = c.getInt(c.getColumnIndex("have_zero_page"));
        book.userDefine = c.getString(c.getColumnIndexOrThrow("user_define"));
        book.wifiContent = c.getInt(c.getColumnIndex("wifi_content"));
        return book;
    }

    /**
     * Builds a Book from a file path, and a null path yields an otherwise empty Book. Supported
     * container formats are read through BookReader, and everything else through
     * Book.loadFromPath.
     */
    public static Book fromPath(String filePath, Context context) {
        Book book = new Book((byte) 0);
        if (filePath != null) {
            book.filePath = filePath;
            // The prefix test ignores case, so "/NAV/x" also counts as wifi content. A path that
            // does not start with "/nav/" must be at least seven characters long, or substring
            // throws StringIndexOutOfBoundsException.
            if (book.filePath.substring(0, 5).equalsIgnoreCase("/nav/") || book.filePath.substring(0, 7).equalsIgnoreCase("/nav/c/") || book.filePath.substring(0, 7).equalsIgnoreCase("/nav/d/")) {
                book.wifiContent = 1;
            } else {
                book.wifiContent = 0;
            }
            // Only paths ending in one of these four FileExtensions entries are opened with
            // BookReader, and the path is lower-cased before each comparison.
            if (book.filePath.toLowerCase().endsWith(FileExtensions.extensions[0]) || book.filePath.toLowerCase().endsWith(FileExtensions.extensions[3]) || book.filePath.toLowerCase().endsWith(FileExtensions.extensions[8]) || book.filePath.toLowerCase().endsWith(FileExtensions.extensions[5])) {
                // BookReader holds the opened book as static state. Every getString, getInt and
                // getBytes read below refers to this open call, and close ends it on the success
                // path.
                long openRet = BookReader.openBook(book.filePath, context, book.wifiContent == 1);
                // Negative results are failures. Each known code from -4 to -13 picks a resource
                // id, and any other negative value picks the default.
                if (openRet < 0) {
                    String msg = "";
                    if (openRet == -4) {
                        msg = String.valueOf(R.string.GSI_ERR_IO_EXCEPTION);
                    } else if (openRet == -5) {
                        msg = String.valueOf(R.string.GSI_ERR_NOPERMISSION_EXCEPTION);
                    } else if (openRet == -6) {
                        msg = String.valueOf(R.string.GSI_ERR_NODATETIMEPERMISSION_EXCEPTION);
                    } else if (openRet == -7) {
                        msg = String.valueOf(R.string.GSI_ERR_NOPINPERMISSION_EXCEPTION);
                    } else if (openRet == -8) {
                        msg = String.valueOf(R.string.GSI_ERR_ILLEGALNETWORK_EXCEPTION);
                    } else if (openRet == -9) {
                        msg = String.valueOf(R.string.GSI_ERR_TIMEOUT_EXCEPTION);
                    } else if (openRet == -10) {
                        msg = String.valueOf(R.string.GSI_ERR_ILLEGALRIGHTOBJECT_EXCEPTION);
                    } else if (openRet == -11) {
                        msg = String.valueOf(R.string.GSI_ERR_DATABASE_EXCEPTION);
                    } else if (openRet == -12) {
                        msg = String.valueOf(R.string.GSI_ERR_EPUBDATADECODER_EXCEPTION);
                    } else if (openRet == -13) {
                        msg = String.valueOf(R.string.GSI_ERR_NODATETIMEPERMISSION_EXCEPTION_OVERTEN);
                    } else {
                        msg = String.valueOf(R.string.GSI_UNAUTHORIZED_MEDIA_PPI);
                    }
                    // String.valueOf on an R.string constant yields the resource id as decimal
                    // text, so this log line shows a number rather than the localized message.
                    Log.e("gsiebook", "get file " + book.filePath + " metadata error:" + openRet + " msg:" + msg);
                    // After a failed open the Book is filled by loadFromPath instead, so callers
                    // still get a Book.
                    book.loadFromPath(book.filePath, context);
                } else {
                    book.title = BookReader.getString(1, book.wifiContent == 1);
                    // A null title, or one that is blank after trimming, is replaced by the bare
                    // file name; for example, "/sdcard/books/a.epub" gives "a.epub".
                    if (book.title == null || book.title.trim().length() == 0) {
                        book.title = new File(book.filePath).getName();
                    }
                    book.author = BookReader.getString(0, book.wifiContent == 1);
                    book.albumName = BookReader.getString(8, book.wifiContent == 1);
                    // Paths ending in these three extensions take their cover from
                    // CoverImageLoader, while others compress the cover bytes that BookReader
                    // returns. The same rule sets cover further down.
                    if (book.filePath.toLowerCase().endsWith(FileExtensions.extensions[2]) || book.filePath.toLowerCase().endsWith(FileExtensions.extensions[4]) || book.filePath.toLowerCase().endsWith(FileExtensions.extensions[1])) {
                        book.albumCover = CoverImageLoader.loadCover(book.filePath);
                    } else {
                        book.albumCover = Book.compressCover(BookReader.getBytes(9, context, book.wifiContent == 1));
                    }
                    book.albumTotalTrack = BookReader.getInt(10, book.wifiContent == 1);
                    book.trackIndex = BookReader.getInt(11, book.wifiContent == 1);
                    book.issuer = BookReader.getString(2, book.wifiContent == 1);
                    book.pages = BookReader.getInt(4, book.wifiContent == 1);
                    String date = BookReader.getString(5, book.wifiContent == 1);
                    // A missing issue date is skipped; an unparseable one is logged. Both leave
                    // issueDate unset.
                    try {
                        if (date != null) {
                            book.issueDate = BookProviderConstants.dateFormat.parse(date);
                        }
                    } catch (ParseException ex) {
                        Log.e("gsiebook", "date:" + date);
                    }
                    book.description = BookReader.getString(6, book.wifiContent == 1);
                    if (book.filePath.toLowerCase().endsWith(FileExtensions.extensions[2]) || book.filePath.toLowerCase().endsWith(FileExtensions.extensions[4]) || book.filePath.toLowerCase().endsWith(FileExtensions.extensions[1])) {
                        book.cover = CoverImageLoader.loadCover(book.filePath);
                    } else {
                        book.cover = Book.compressCover(BookReader.getBytes(7, context, book.wifiContent == 1));
                    }
                    File file = new File(book.filePath);
                    // mediaId is the file name only, unlike the BookInfo-based methods, which use
                    // the full path.
                    book.mediaId = file.getName();
                    Calendar last_viewed = GregorianCalendar.getInstance();
                    // lastViewed is set to a fixed constant rather than the current time.
                    last_viewed.setTimeInMillis(10000000L);
                    book.lastViewed = last_viewed;
                    Calendar last_modified = GregorianCalendar.getInstance();
                    // File.lastModified returns 0 when the file does not exist or cannot be read,
                    // which becomes the epoch here.
                    last_modified.setTimeInMillis(file.lastModified());
                    Log.i("gsiebook", book.mediaId + " last modify time:" + BookProviderConstants.dateTimeFormat.format(last_modified.getTime()));
                    book.lastModified = last_modified;
                    // type comes from a resource string, not from the file.
                    book.type = context.getResources().getString(R.string.Dummy_Type);
                    book.format = FileExtensions.getExtension(book.filePath);
                    book.translator = BookReader.getString(12, book.wifiContent == 1);
                    // Only a null translator is replaced by the resource default; an empty string
                    // is kept.
                    if (book.translator == null) {
                        book.translator = context.getResources().getString(R.string.Dummy_Translator);
                    }
                    // fileLength, barCode, version and language are fixed values in this method,
                    // not read from the file.
                    book.fileLength = 255;
                    book.barCode = "12345678";
                    book.version = "1";
                    book.language = "english";
                    book.haveZeroPage = BookReader.getInt(13, book.wifiContent == 1);
                    book.userDefine = null;
                    // close follows the last read, so any new BookReader read must be placed above
                    // it.
                    BookReader.close();
                }
            } else {
                book.loadFromPath(book.filePath, context);
            }
        }
        return book;
    }

    /**
     * Builds a Book from a path plus a BookInfo record without opening the file. A null path
     * returns an empty Book; otherwise bookInfo must be non-null, because its fields are read
     * directly.
     */
    public static Book fromPathAndInfo(String _path, BookInfo bookInfo) {
        Book book = new Book((byte) 0);
        if (_path != null) {
            book.filePath = _path;
            if (book.filePath.substring(0, 5).equalsIgnoreCase("/nav/") || book.filePath.substring(0, 7).equalsIgnoreCase("/nav/c/") || book.filePath.substring(0, 7).equalsIgnoreCase("/nav/d/")) {
                book.wifiContent = 1;
            } else {
                book.wifiContent = 0;
            }
            book.filePath = _path;
            // mediaId here is the full path.
            book.mediaId = _path;
            book.type = bookInfo.type;
            book.title = bookInfo.title;
            if (book.title == null || book.title.trim().length() == 0) {
                book.title = new File(_path).getName();
            }
            book.format = FileExtensions.getExtension(_path);
            book.author = bookInfo.author;
            // The album fields are cleared and pages is fixed at 10, because no reader is
            // consulted.
            book.albumName = null;
            book.albumCover = null;
            book.albumTotalTrack = 0;
            book.trackIndex = 0;
            book.translator = bookInfo.translator;
            book.fileLength = 255;
            book.pages = 10;
            book.issuer = bookInfo.issuer;
            // BookInfo dates are parsed with isoDateFormat instead of dateFormat. An unparseable
            // date is ignored without logging and leaves issueDate unset.
            try {
                String date = bookInfo.issueDate;
                if (date != null) {
                    book.issueDate = BookProviderConstants.isoDateFormat.parse(date);
                }
            } catch (ParseException ex) {
            }
            book.barCode = bookInfo.barCode;
            book.version = "1";
            book.description = bookInfo.description;
            book.cover = null;
            // Only these three extensions get a cover; for any other path, cover stays null.
            if (_path.toLowerCase().endsWith(FileExtensions.extensions[2]) || _path.toLowerCase().endsWith(FileExtensions.extensions[4]) || _path.toLowerCase().endsWith(FileExtensions.extensions[1])) {
                GSieBook.getAppContext();
                book.cover = CoverImageLoader.loadCover(_path);
            }
            book.language = bookInfo.language;
            Calendar last_viewed = GregorianCalendar.getInstance();
            last_viewed.setTimeInMillis(10000000L);
            book.lastViewed = last_viewed;
            File file_temp = new File(_path);
            Calendar last_modified = GregorianCalendar.getInstance();
            // The modification time is read from the file system, not from the BookInfo record.
            last_modified.setTimeInMillis(file_temp.lastModified());
            Log.i("gsiebook", book.mediaId + " last modify time:" + BookProviderConstants.dateTimeFormat.format(last_modified.getTime()));
            book.lastModified = last_modified;
            // haveZeroPage is 0 because no reader reports it.
            book.haveZeroPage = 0;
            book.userDefine = null;
        }
        return book;
    }

    /**
     * Builds a Book from a FileInfo entry, and a null FileInfo yields an empty Book. Unlike
     * fromPath, it takes the size and modification time from the FileInfo rather than the File.
     */
    public static Book fromFile(FileInfo file, Context context) {
        Book book = new Book((byte) 0);
        if (file == null) {
            return book;
        }
        book.filePath = file.path;
        // The same prefix test and the same seven-character precondition as in fromPath apply to
        // file.path.
        if (book.filePath.substring(0, 5).equalsIgnoreCase("/nav/") || book.filePath.substring(0, 7).equalsIgnoreCase("/nav/c/") || book.filePath.substring(0, 7).equalsIgnoreCase("/nav/d/")) {
            book.wifiContent = 1;
        } else {
            book.wifiContent = 0;
        }
        // Paths outside the four reader extensions go straight to loadFromFileInfo and return
        // early, so nothing below touches BookReader for them.
        if (!book.filePath.toLowerCase().endsWith(FileExtensions.extensions[0]) && !book.filePath.toLowerCase().endsWith(FileExtensions.extensions[3]) && !book.filePath.toLowerCase().endsWith(FileExtensions.extensions[8]) && !book.filePath.toLowerCase().endsWith(FileExtensions.extensions[5])) {
            book.loadFromFileInfo(file, context);
            return book;
        }
        long openRet = BookReader.openBook(book.filePath, context, book.wifiContent == 1);
        if (openRet < 0) {
            String msg = "";
            if (openRet == -4) {
                msg = String.valueOf(R.string.GSI_ERR_IO_EXCEPTION);
            } else if (openRet == -5) {
                msg = String.valueOf(R.string.GSI_ERR_NOPERMISSION_EXCEPTION);
            } else if (openRet == -6) {
                msg = String.valueOf(R.string.GSI_ERR_NODATETIMEPERMISSION_EXCEPTION);
            } else if (openRet == -7) {
                msg = String.valueOf(R.string.GSI_ERR_NOPINPERMISSION_EXCEPTION);
            } else if (openRet == -8) {
                msg = String.valueOf(R.string.GSI_ERR_ILLEGALNETWORK_EXCEPTION);
            } else if (openRet == -9) {
                msg = String.valueOf(R.string.GSI_ERR_TIMEOUT_EXCEPTION);
            } else if (openRet == -10) {
                msg = String.valueOf(R.string.GSI_ERR_ILLEGALRIGHTOBJECT_EXCEPTION);
            } else if (openRet == -11) {
                msg = String.valueOf(R.string.GSI_ERR_DATABASE_EXCEPTION);
            } else if (openRet == -12) {
                msg = String.valueOf(R.string.GSI_ERR_EPUBDATADECODER_EXCEPTION);
            } else if (openRet == -13) {
                msg = String.valueOf(R.string.GSI_ERR_NODATETIMEPERMISSION_EXCEPTION_OVERTEN);
            } else {
                msg = String.valueOf(R.string.GSI_UNAUTHORIZED_MEDIA_PPI);
            }
            // As in fromPath, the msg values are resource ids rendered as numbers.
            Log.e("gsiebook", "get file " + book.filePath + " metadata error:" + openRet + " msg:" + msg);
            // Before the fallback, the FileInfo's lastModified is overwritten with the fixed
            // constant also used for lastViewed. This changes the caller's FileInfo object.
            Calendar last_viewed = GregorianCalendar.getInstance();
            last_viewed.setTimeInMillis(10000000L);
            file.lastModified = last_viewed.getTime();
            book.loadFromFileInfo(file, context);
            return book;
        }
        // The reads from here on mirror fromPath's success branch: same keys, the same blank-title
        // fallback and the same cover rule.
        book.title = BookReader.getString(1, book.wifiContent == 1);
        if (book.title == null || book.title.trim().length() == 0) {
            book.title = new File(book.filePath).getName();
        }
        book.author = BookReader.getString(0, book.wifiContent == 1);
        book.albumName = BookReader.getString(8, book.wifiContent == 1);
        if (book.filePath.toLowerCase().endsWith(FileExtensions.extensions[2]) || book.filePath.toLowerCase().endsWith(FileExtensions.extensions[4]) || book.filePath.toLowerCase().endsWith(FileExtensions.extensions[1])) {
            book.albumCover = CoverImageLoader.loadCover(book.filePath);
        } else {
            book.albumCover = Book.compressCover(BookReader.getBytes(9, context, book.wifiContent == 1));
        }
        book.albumTotalTrack = BookReader.getInt(10, book.wifiContent == 1);
        book.trackIndex = BookReader.getInt(11, book.wifiContent == 1);
        book.issuer = BookReader.getString(2, book.wifiContent == 1);
        book.pages = BookReader.getInt(4, book.wifiContent == 1);
        // A missing issue date is skipped; an unparseable one is logged. Both leave issueDate
        // unset.
        String date = BookReader.getString(5, book.wifiContent == 1);
        try {
            if (date != null) {
                book.issueDate = BookProviderConstants.dateFormat.parse(date);
            }
        } catch (ParseException ex) {
            Log.e("gsiebook", "date:" + date);
        }
        book.description = BookReader.getString(6, book.wifiContent == 1);
        if (book.filePath.toLowerCase().endsWith(FileExtensions.extensions[2]) || book.filePath.toLowerCase().endsWith(FileExtensions.extensions[4]) || book.filePath.toLowerCase().endsWith(FileExtensions.extensions[1])) {
            book.cover = CoverImageLoader.loadCover(book.filePath);
        } else {
            book.cover = Book.compressCover(BookReader.getBytes(7, context, book.wifiContent == 1));
        }
        // mediaId is the bare file name, as in fromPath.
        book.mediaId = new File(book.filePath).getName();
        Calendar last_viewed = GregorianCalendar.getInstance();
        last_viewed.setTimeInMillis(10000000L);
        book.lastViewed = last_viewed;
        Calendar last_modified = GregorianCalendar.getInstance();
        // The modification time comes from the FileInfo's lastModified Date instead of from the
        // file system.
        last_modified.setTime(file.lastModified);
        Log.i("gsiebook", book.mediaId + " last modify time:" + BookProviderConstants.dateTimeFormat.format(last_modified.getTime()));
        book.lastModified = last_modified;
        book.type = context.getResources().getString(R.string.Dummy_Type);
        book.format = FileExtensions.getExtension(book.filePath);
        book.translator = BookReader.getString(12, book.wifiContent == 1);
        if (book.translator == null) {
            book.translator = context.getResources().getString(R.string.Dummy_Translator);
        }
        // fileLength is the FileInfo size cast to int, not the fixed 255 that fromPath uses.
        book.fileLength = (int) file.size;
        book.barCode = "12345678";
        book.version = "1";
        book.language = "english";
        book.haveZeroPage = BookReader.getInt(13, book.wifiContent == 1);
        book.userDefine = null;
        // close must stay after the final getInt read.
        BookReader.close();
        return book;
    }

    /**
     * Combines a FileInfo (path, size, modification time) with a BookInfo record (descriptive
     * fields) without opening the file. A null file returns an empty Book before bookInfo is
     * touched; otherwise bookInfo must be non-null.
     */
    public static Book fromFileRecord(FileInfo file, BookInfo bookInfo) {
        Book book = new Book((byte) 0);
        if (file == null) {
            return book;
        }
        book.filePath = file.path;
        if (book.filePath.substring(0, 5).equalsIgnoreCase("/nav/") || book.filePath.substring(0, 7).equalsIgnoreCase("/nav/c/") || book.filePath.substring(0, 7).equalsIgnoreCase("/nav/d/")) {
            book.wifiContent = 1;
        } else {
            book.wifiContent = 0;
        }
        // mediaId is the full path, matching fromPathAndInfo.
        book.mediaId = book.filePath;
        book.type = bookInfo.type;
        book.title = bookInfo.title;
        if (book.title == null || book.title.trim().length() == 0) {
            book.title = new File(book.filePath).getName();
        }
        book.format = FileExtensions.getExtension(book.filePath);
        book.author = bookInfo.author;
        book.albumName = null;
        book.albumCover = null;
        book.albumTotalTrack = 0;
        book.trackIndex = 0;
        book.translator = bookInfo.translator;
        // Unlike fromPathAndInfo, the size comes from the FileInfo and is cast to int.
        book.fileLength = (int) file.size;
        book.pages = 10;
        book.issuer = bookInfo.issuer;
        // This ISO date parse is silent on failure, as in fromPathAndInfo.
        try {
            String date = bookInfo.issueDate;
            if (date != null) {
                book.issueDate = BookProviderConstants.isoDateFormat.parse(date);
            }
        } catch (ParseException ex) {
        }
        book.barCode = bookInfo.barCode;
        book.version = "1";
        book.description = bookInfo.description;
        book.cover = null;
        if (book.filePath.toLowerCase().endsWith(FileExtensions.extensions[2]) || book.filePath.toLowerCase().endsWith(FileExtensions.extensions[4]) || book.filePath.toLowerCase().endsWith(FileExtensions.extensions[1])) {
            GSieBook.getAppContext();
            book.cover = CoverImageLoader.loadCover(book.filePath);
        }
        book.language = bookInfo.language;
        Calendar last_viewed = GregorianCalendar.getInstance();
        last_viewed.setTimeInMillis(10000000L);
        book.lastViewed = last_viewed;
        Calendar last_modified = GregorianCalendar.getInstance();
        // The modification time is taken from the FileInfo, as in fromFile.
        last_modified.setTime(file.lastModified);
        Log.i("gsiebook", book.mediaId + " last modify time:" + BookProviderConstants.dateTimeFormat.format(last_modified.getTime()));
        book.lastModified = last_modified;
        book.haveZeroPage = 0;
        book.userDefine = null;
        return book;
    }
}
