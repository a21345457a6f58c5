/*
 * Holds one book's metadata, filled from a FileInfo or from a bare path, written to the books
 * provider as ContentValues, and passed between components as a Parcel. The two load methods set
 * wifiContent from a /nav/ path prefix and fill most fields with fixed placeholder values. They
 * read the cover through CoverImageLoader for three chosen extensions. compressCover re-encodes
 * cover bytes as quality-90 JPEG after sampled decoding.
 */
package com.beldarex.gsiebook;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import unnamed.BitmapUtils;
import unnamed.BookProviderConstants;
import unnamed.CoverImageLoader;
import unnamed.FileExtensions;
import unnamed.FileInfo;

/**
 * One book record. toContentValues gives the provider columns, and writeToParcel gives the parcel
 * form that CREATOR reads back.
 */
public class Book implements Parcelable, BaseColumns {

    /**
     * This is 1 for paths starting with /nav/ and 0 otherwise. On media eject, GSiReceiverHandler
     * deletes the rows whose value is 0.
     */
    public int wifiContent;
    public String mediaId;
    public String format;
    public String type;
    public String title;
    public String author;
    public String albumName;
    public byte[] albumCover; // blob
    public int albumTotalTrack;
    public int trackIndex;
    public String translator;
    public int fileLength;
    public int pages; // bookpages
    public String issuer;
    public Date issueDate;
    public String barCode;
    public String version;
    public String description;
    public byte[] cover; // blob
    public String language;
    public Calendar lastViewed;
    public Calendar lastModified;
    public String filePath;
    public int lastViewedPage;
    public byte[] lastViewedImage;
    public int haveZeroPage;
    public String userDefine;
    /**
     * compressCover is static and cannot read these fields, so it passes the same 223 and 270 as
     * literals.
     */
    private final int coverHeight = 270;
    private final int coverWidth = 223;

    /**
     * This private constructor leaves every field at its default and is used by CREATOR; the
     * public byte constructor ignores its argument and delegates here.
     */
    private Book() {
    }

    public Book(byte unused) {
        this();
    }

    /**
     * Null input returns null. Otherwise the bytes are decoded through BitmapUtils.decodeSampled
     * with the bounds 223 and 270, recompressed as quality-90 JPEG, and the bitmap is recycled
     * once its bytes have been copied out.
     */
    public static byte[] compressCover(byte[] bookCover) {
        Bitmap src = null;
        ByteArrayOutputStream res = null;
        byte[] result = null;
        if (bookCover != null) {
            src = BitmapUtils.decodeSampled(bookCover, bookCover.length, 223, 270);
            res = new ByteArrayOutputStream();
            src.compress(Bitmap.CompressFormat.JPEG, 90, res);
            result = res.toByteArray();
            src.recycle();
        }
        return result;
    }

    public final ContentValues toContentValues() {

        ContentValues values = new ContentValues();

        values.put("media_id", this.mediaId);
        values.put("format", this.format);
        values.put("type", this.type);
        values.put("title", this.title);
        values.put("author", this.author);
        values.put("albumName", this.albumName);
        values.put("albumCover", this.albumCover);
        values.put("albumTotalTrack",
                this.albumTotalTrack);
        values.put("trackIndex", this.trackIndex);
        values.put("translator", this.translator);
        values.put("file_length", this.fileLength);
        values.put("pages", this.pages);
        values.put("issuer", this.issuer);

        // A null issueDate is stored as an empty string rather than as SQL NULL.
        values.put("issue_date",
                this.issueDate != null
                        ? BookProviderConstants.dateFormat.format(issueDate) : "");
        values.put("bar_code", this.barCode);
        values.put("version", this.version);
        values.put("description", this.description);
        values.put("cover", this.cover);
        values.put("language", this.language);

        // When either calendar is null its key is left out entirely, so on an update the existing
        // column value stays unchanged.
        if (this.lastViewed != null)
            values.put("last_viewed",
                    this.lastViewed.getTimeInMillis());

        if (this.lastModified != null)
            values.put("last_modified",
                    this.lastModified.getTimeInMillis());

        values.put("file_path", this.filePath);
        values.put("last_viewed_page",
                this.lastViewedPage);
        values.put("last_viewed_image",
                this.lastViewedImage);
        values.put("have_zero_page",
                this.haveZeroPage);
        values.put("user_define", this.userDefine);
        values.put("wifi_content",
                this.wifiContent);
        return values;
    }

    /**
     * lastViewedPage and lastViewedImage are not assigned here, so they keep their earlier values,
     * which are 0 and null on a new instance.
     */
    public final void loadFromFileInfo(FileInfo fileInfo, Context context) {
        Resources res = context.getResources();
        filePath = fileInfo.path;
        if (filePath.substring(0, 5)
                .equalsIgnoreCase("/nav/")
                || filePath.substring(0, 7)
                        .equalsIgnoreCase("/nav/c/")
                || filePath.substring(0, 7)
                        .equalsIgnoreCase("/nav/d/"))
        {
            wifiContent = 1;
        } else {
            wifiContent = 0;
        }
        mediaId = filePath;
        type = res.getString(R.string.Dummy_Type);

        // The title is the full file name, so it keeps the extension.
        title = new File(filePath).getName(); // from filename
        format = FileExtensions.getExtension(filePath);
        author = null;
        albumName = null;
        albumCover = null;
        albumTotalTrack = 0;
        trackIndex = 0;
        translator = null;
        // The narrowing cast wraps sizes above 2^31-1; for example, a 3221225472-byte file becomes
        // -1073741824.
        fileLength = (int) fileInfo.size;
        pages = 10;
        issuer = null;
        try {
            // Parsing a fixed string; if it throws, issueDate simply keeps its previous value.
            issueDate = BookProviderConstants.dateFormat.parse("2011/11/02");
        } catch (ParseException e) {
            // ignore
        }
        barCode = "12345678";
        version = "1";
        description = "book description";
        cover = null; // initial cover

        // The path is lower-cased before endsWith, so only lower-case entries at indices 1, 2 and
        // 4 of FileExtensions.extensions can match.
        if (filePath.toLowerCase()
                .endsWith(FileExtensions.extensions[2]) ||
                filePath.toLowerCase()
                        .endsWith(FileExtensions.extensions[4]) ||
                filePath.toLowerCase()
                        .endsWith(FileExtensions.extensions[1]))
        {
            GSieBook.getAppContext();
            cover = CoverImageLoader.loadCover(filePath);
        }
        language = "english";
        Calendar time = GregorianCalendar.getInstance();
        // The time is 10,000,000 ms after the epoch, which is 2 h 46 min 40 s into 1 January 1970
        // UTC.
        time.setTimeInMillis(10000000l);
        lastViewed = time;

        time = GregorianCalendar.getInstance();
        time.setTime(fileInfo.lastModified);
        Log.i("gsiebook", mediaId + " last modify time:"
                + BookProviderConstants.dateTimeFormat.format(time.getTime()));
        lastModified = time;
        haveZeroPage = 0;
        userDefine = null;
    }

    /**
     * This follows loadFromFileInfo step for step, but it has no size or timestamp to hand, so
     * fileLength is fixed at 255 and the modification time comes from the File.
     */
    public final void loadFromPath(String path, Context context) {
        Resources res = context.getResources();
        filePath = path;
        if (filePath.substring(0, 5)
                .equalsIgnoreCase("/nav/")
                || filePath.substring(0, 7)
                        .equalsIgnoreCase("/nav/c/")
                || filePath.substring(0, 7)
                        .equalsIgnoreCase("/nav/d/"))
        {
            wifiContent = 1;
        } else {
            wifiContent = 0;
        }
        mediaId = filePath;
        type = res.getString(R.string.Dummy_Type);

        File file = new File(filePath);
        title = file.getName(); // from filename
        format = FileExtensions.getExtension(filePath);
        author = null;
        albumName = null;
        albumCover = null;
        albumTotalTrack = 0;
        trackIndex = 0;
        translator = null;
        fileLength = 255;
        pages = 10;
        issuer = null;
        try {
            issueDate = BookProviderConstants.dateFormat.parse("2011/11/02");
        } catch (ParseException e) {
            // ignore
        }
        barCode = "12345678";
        version = "1";
        description = "book description";
        cover = null; // initial cover

        if (path.toLowerCase()
                .endsWith(FileExtensions.extensions[2]) ||
                path.toLowerCase()
                        .endsWith(FileExtensions.extensions[4]) ||
                path.toLowerCase()
                        .endsWith(FileExtensions.extensions[1]))
        {
            GSieBook.getAppContext();
            cover = CoverImageLoader.loadCover(path);
        }

        language = "english";
        Calendar time = GregorianCalendar.getInstance();
        time.setTimeInMillis(10000000l);
        lastViewed = time;
        time = GregorianCalendar.getInstance();
        // File.lastModified() returns 0 for a missing file, so lastModified then becomes the
        // epoch.
        time.setTimeInMillis(file.lastModified());
        Log.i("gsiebook", mediaId + " last modify time:"
                + BookProviderConstants.dateTimeFormat.format(time.getTime()));
        lastModified = time;
        haveZeroPage = 0;
        userDefine = null;
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so the flags are 0.
        return 0;
    }

    @Override
    public String toString() {
        return "Book[mediaID: " + mediaId + " ,Title: " + title + " ]";
    }

    /**
     * The write order here is the parcel layout, and CREATOR reads it in the same order.
     * lastViewed and lastModified must be non-null. Each byte array is preceded by its length, -1
     * for null.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mediaId);
        out.writeString(format);
        out.writeString(type);
        out.writeString(title);
        out.writeString(author);
        out.writeString(albumName);
        // Parcel.writeByteArray writes its own length too, with -1 for null, so each array is
        // preceded by two ints. CREATOR discards the first with readInt before calling
        // createByteArray.
        out.writeInt(albumCover != null ? albumCover.length : -1);
        out.writeByteArray(albumCover);
        out.writeInt(albumTotalTrack);
        out.writeInt(trackIndex);
        out.writeString(translator);
        out.writeInt(fileLength);
        out.writeInt(pages);
        out.writeString(issuer);
        // An empty string stands for a null issueDate; parsing it in CREATOR fails, which leaves
        // the field null.
        out.writeString(issueDate != null ? BookProviderConstants.dateFormat.format(issueDate) : "");
        out.writeString(barCode);
        out.writeString(version);
        out.writeString(description);
        out.writeInt(cover != null ? cover.length : -1);
        out.writeByteArray(cover);
        out.writeString(language);
        out.writeLong(lastViewed.getTimeInMillis());
        out.writeLong(lastModified.getTimeInMillis());
        out.writeString(filePath);
        out.writeInt(lastViewedPage);
        out.writeInt(lastViewedImage != null ? lastViewedImage.length : -1);
        out.writeByteArray(lastViewedImage);
        out.writeInt(haveZeroPage);
        out.writeString(userDefine);
        out.writeInt(wifiContent);
    }

    public static final Parcelable.Creator<Book> CREATOR = new Parcelable.Creator<Book>() {
        @Override
        public Book createFromParcel(Parcel in) {
            // Fields are read in exactly the order writeToParcel writes them, so a change to one
            // method must be made to the other as well.
            Book book = new Book();
            book.mediaId = in.readString();
            book.format = in.readString();
            book.type = in.readString();
            book.title = in.readString();
            book.author = in.readString();
            book.albumName = in.readString();
            // This drops the explicit length written before albumCover; createByteArray then reads
            // the length Parcel stored itself.
            in.readInt();
            book.albumCover = in.createByteArray();
            book.albumTotalTrack = in.readInt();
            book.trackIndex = in.readInt();
            book.translator = in.readString();
            book.fileLength = in.readInt();
            book.pages = in.readInt();
            book.issuer = in.readString();
            String date = in.readString();
            try {
                book.issueDate = BookProviderConstants.dateFormat.parse(date);
            } catch (ParseException e) {
                // an empty string stands for no issue date
            }
            book.barCode = in.readString();
            book.version = in.readString();
            book.description = in.readString();
            in.readInt();
            book.cover = in.createByteArray();
            book.language = in.readString();
            // Only the milliseconds cross the parcel, so both calendars are rebuilt in this
            // process's default time zone and locale.
            book.lastViewed = GregorianCalendar.getInstance();
            book.lastViewed.setTimeInMillis(in.readLong());
            book.lastModified = GregorianCalendar.getInstance();
            book.lastModified.setTimeInMillis(in.readLong());
            book.filePath = in.readString();
            book.lastViewedPage = in.readInt();
            in.readInt();
            book.lastViewedImage = in.createByteArray();
            book.haveZeroPage = in.readInt();
            book.userDefine = in.readString();
            book.wifiContent = in.readInt();
            return book;
        }

        @Override
        public Book[] newArray(int size) {
            // Returns an array of nulls of the requested size, as Parcel requires when it reads a
            // typed array.
            return new Book[size];
        }
    };
}
