/*
 * Static facade over one opened book. openBook picks a book type from the path's extension and
 * either checks an MP4 file directly or builds a MediaStreamProvider, plus a ContentFactory from
 * its metadata when the source is not EPUB. getString, getInt and getBytes then read metadata by
 * numeric key from the content the factory creates for the device language, falling back to
 * English. All methods share static state (provider, factory, paths, locale), so openBook must run
 * before the getters and close clears that state. Every public method is synchronized on the
 * class, so calls from different threads run one at a time.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.beldarex.gsiebook.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Vector;

public final class BookReader
{

    /**
     * Opens a book by path; remote true prefixes a fixed remote address. Returns the file size for
     * MP4, -3 if that file can't be opened, a negative error code if the media provider fails, and
     * 0 otherwise, also for unknown extensions and when the same book is already open.
     */
    public static synchronized long openBook(String path, Context context, boolean remote)
    {
        // Kept weakly so this static field does not keep the Context alive after its owner is done
        // with it.
        contextRef = new WeakReference(context);
        String bookPath;
        // Without a context, metadata lookups use English; with one, localeCode maps the device
        // locale to a metadata language.
        if (context != null)
            locale = localeCode(context);
        else
            locale = "en";
        long result;
        if (remote)
            bookPath = (new StringBuilder()).append("http://" + ServerConfig.wifiHost()).append(path).toString();
        else
            bookPath = path;
        // Size and error code are reset on every call, so values from an earlier book never leak
        // into this call's result.
        bookFileSize = 0L;
        errorCode = 0;
        // Matching uses a lowercased copy, so FileExtensions entries only match if they are
        // lowercase; the original-case bookPath is what gets opened.
        String lowerPath = bookPath.toLowerCase();
        String bookType = "";
        // The type is chosen from the lowercased path by table position; a path matching none
        // leaves bookType empty and the call returns 0 without opening anything.
        if (lowerPath.endsWith(FileExtensions.extensions[0]))
            bookType = "GEB";
        else
        if (lowerPath.endsWith(FileExtensions.extensions[3]))
            bookType = "GVI";
        else
        if (lowerPath.endsWith(FileExtensions.extensions[5]))
            bookType = "GVA";
        else
        if (lowerPath.endsWith(FileExtensions.extensions[6]))
            bookType = "MP4";
        else
        if (lowerPath.endsWith(FileExtensions.extensions[8]))
            bookType = "GFL";
        // MP4 is read as a plain file, opened only to see that it can be; currentPath is
        // recorded only when it opens.
        if (bookType.matches("MP4"))
        {
            bookFile = new File(bookPath);
            FileInputStream input = null;
            try
            {
                // A missing or unreadable file makes this constructor throw an IOException before
                // input is set, and the input check below uses that null to tell failure from
                // success.
                input = new FileInputStream(bookFile);
                currentPath = bookPath;
                // If close itself throws, input is already non-null, so the call still reports the
                // file size.
                input.close();
            }
            catch (IOException ioexception)
            {
                ioexception.printStackTrace();
            }
            if (input != null)
            {
                // File.length gives 0 for an empty file, so a zero result can mean either an empty
                // MP4 or, for the other types, plain success.
                bookFileSize = bookFile.length();
                result = bookFileSize;
                return result;
            }
            result = -3L;
            return result;
        }
        if (bookType.matches("GEB") || bookType.matches("GVI") || bookType.matches("GFL") || bookType.matches("GVA"))
        {
            // the same book is already open
            if (stream != null && currentPath.compareToIgnoreCase(bookPath) == 0)
            {
                result = 0L;
                return result;
            }
            basePath = "";
            // The key card path is looked up again on every open and becomes the provider's second
            // argument for local books.
            basePath = MediaStreamProvider.findKeyCardPath();
            // Before the new provider is built, the previous provider and stream references are
            // dropped and currentPath is cleared; localPath takes the new path, which isAvailable
            // later checks for local books.
            bookSource = null;
            stream = null;
            currentPath = "";
            localPath = bookPath;
            String cardPath = null;
            // Remote books pass the host root, ending in a slash, instead of the local key card
            // path.
            if (remote)
                cardPath = "http://" + ServerConfig.wifiHost() + "/";
            else
                cardPath = basePath;
            // Each failure maps to its own code (IOException -4, RightsException -10, any other
            // Throwable -3). The provider then stays null and that code is returned. The specific
            // catches must come before the Throwable catch, or they would be unreachable and the
            // code would not compile.
            try
            {
                bookSource = new MediaStreamProvider(bookPath, cardPath);
            }
            catch (IOException ioexception)
            {
                errorCode = -4;
                Log.e("gsiebook", ioexception.toString());
            }
            catch (RightsException rightsexception)
            {
                errorCode = -10;
                Log.e("gsiebook", rightsexception.toString());
            }
            catch (Throwable throwable)
            {
                errorCode = -3;
                Log.e("gsiebook", throwable.toString());
            }
            if (bookSource == null)
            {
                result = errorCode;
                return result;
            }
            if (lowerPath.endsWith(FileExtensions.extensions[0]) || lowerPath.endsWith(FileExtensions.extensions[3]) || lowerPath.endsWith(FileExtensions.extensions[8]) || lowerPath.endsWith(FileExtensions.extensions[5]))
            {
                ContentFactory contentfactory;
                // EPUB sources get no ContentFactory, so bookCache is null and getString, getInt
                // and getBytes return their empty results for them.
                if (!bookSource.isEpub)
                    contentfactory = new ContentFactory(bookSource.metaData);
                else
                    contentfactory = null;
                // Assigning here, even null, replaces the factory of any previously opened book.
                bookCache = contentfactory;
                if (bookCache == null)
                {
                    result = 0L;
                    return result;
                }
            }
            result = 0L;
            return result;
        }
        result = 0L;
        return result;
    }

    /**
     * Returns a metadata text field chosen by key, or an empty string when the book is
     * unavailable, no factory exists, or the key has no text field. Content is created anew on
     * each call for the stored locale, or for English when the factory's languages lack it.
     */
    public static synchronized String getString(int key, boolean remote)
    {
        String result;
        if (!isAvailable(remote))
        {
            result = "";
        } else
        {
            if (bookCache == null)
            {
                result = "";
                return result;
            }
            Object content = null;
            if (bookCache.getLanguages().contains(locale))
                content = bookCache.createContent(locale);
            else
                content = bookCache.createContent("en");
            DcfMetadata dcfmetadata = null;
            ContentItem contentitem = null;
            // Content of any other type leaves both references null, so every key then yields an
            // empty string.
            if (content instanceof ContentItem)
                contentitem = (ContentItem)content;
            else
            if (content instanceof DcfMetadata)
                dcfmetadata = (DcfMetadata)content;
            // Key mapping: 0 chapters, 1 description, 2 genre, 5 subject, 6 keywords, 8 target
            // title, 12 MIME type. Every other key gives an empty string; getInt covers the
            // numeric keys 4, 10, 11 and 13.
            switch (key)
            {
            case 6:
                if (contentitem != null)
                    result = contentitem.keywords;
                else
                if (dcfmetadata != null)
                    result = dcfmetadata.keywords;
                else
                    result = "";
                break;

            case 2:
                if (contentitem != null)
                    result = contentitem.genre;
                else
                if (dcfmetadata != null)
                    result = dcfmetadata.genre;
                else
                    result = "";
                break;

            case 1:
                if (contentitem != null)
                    result = contentitem.description;
                else
                if (dcfmetadata != null)
                    result = dcfmetadata.description;
                else
                    result = "";
                break;

            case 8:
                if (contentitem != null)
                    result = contentitem.targetTitle;
                else
                if (dcfmetadata != null)
                    result = dcfmetadata.targetTitle;
                else
                    result = "";
                break;

            // Only ContentItem supplies a MIME type; for DcfMetadata the result is null rather
            // than empty, so callers must handle both.
            case 12:
                if (contentitem != null)
                    result = contentitem.mimeType;
                else
                if (dcfmetadata != null)
                    result = null;
                else
                    result = "";
                break;

            case 5:
                if (contentitem != null)
                    result = contentitem.subject;
                else
                if (dcfmetadata != null)
                    result = dcfmetadata.subject;
                else
                    result = "";
                break;

            case 0:
                // Chapters are combined into one string by StringUtils.join with a comma and a
                // space as separator.
                if (contentitem != null)
                    result = StringUtils.join(contentitem.chapters, ", ");
                else
                if (dcfmetadata != null)
                    result = StringUtils.join(dcfmetadata.chapters, ", ");
                else
                    result = "";
                break;

            case 3:
            case 4:
            case 7:
            case 9:
            case 10:
            case 11:
            case 13:
            default:
                result = "";
                break;
            }
        }
        return result;
    }

    /**
     * Returns a numeric metadata field by key, using the same availability, factory and locale
     * steps as getString, and 0 whenever no value applies.
     */
    public static synchronized int getInt(int key, boolean remote)
    {
        int result;
        if (!isAvailable(remote))
        {
            result = 0;
        } else
        {
            if (bookCache == null)
            {
                result = 0;
                return result;
            }
            Object content = null;
            if (bookCache.getLanguages().contains(locale))
                content = bookCache.createContent(locale);
            else
                content = bookCache.createContent("en");
            DcfMetadata dcfmetadata = null;
            ContentItem contentitem = null;
            if (content instanceof ContentItem)
                contentitem = (ContentItem)content;
            else
            if (content instanceof DcfMetadata)
                dcfmetadata = (DcfMetadata)content;
            switch (key)
            {
            // Item count exists only on ContentItem, so DcfMetadata content gives 0.
            case 4:
                if (contentitem != null)
                    result = contentitem.itemCount;
                else
                    result = 0;
                break;

            case 10:
                if (contentitem != null)
                    result = contentitem.targetRevision;
                else
                if (dcfmetadata != null)
                    result = dcfmetadata.targetRevision;
                else
                    result = 0;
                break;

            case 11:
                if (contentitem != null)
                    result = contentitem.targetPages;
                else
                if (dcfmetadata != null)
                    result = dcfmetadata.targetPages;
                else
                    result = 0;
                break;

            case 13:
                // Key 13 is 1 when any entry in the items is a PictureEntry of kind 0, else 0, and
                // the scan stops at the first match. Kinds 2, 0, 1 give 1 after the second entry.
                // Every entry must be a PictureEntry, or the cast throws ClassCastException.
                if (contentitem != null)
                {
                    // A null item list counts as no picture.
                    if (contentitem.items == null)
                        return 0;
                    result = 0;
                    Iterator iterator = contentitem.items.iterator();
                    do
                    {
                        if (!iterator.hasNext())
                            break;
                        PictureEntry pictureentry = (PictureEntry)iterator.next();
                        if (pictureentry.kind != 0)
                            continue;
                        result = 1;
                        break;
                    } while (true);
                } else
                if (dcfmetadata != null)
                {
                    result = 0;
                } else
                {
                    result = 0;
                }
                break;

            case 0:
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 12:
            default:
                result = 0;
                break;
            }
        }
        return result;
    }

    /**
     * Reads one content part of the open book into memory and returns its bytes, or null when the
     * book is unavailable, no factory exists, the key maps to no index, or reading fails. The key
     * is first turned into a content index, then that index is read from the provider with the
     * given context.
     */
    public static synchronized byte[] getBytes(int i, Context context, boolean remote)
    {
        byte bytes[] = null;
        if (!isAvailable(remote))
        {
        } else
        {
            if (bookCache == null)
            {
                bytes = null;
                return bytes;
            }
            Object content = null;
            if (bookCache.getLanguages().contains(locale))
                content = bookCache.createContent(locale);
            else
                content = bookCache.createContent("en");
            DcfMetadata dcfmetadata = null;
            ContentItem contentitem = null;
            if (content instanceof ContentItem)
                contentitem = (ContentItem)content;
            else
            if (content instanceof DcfMetadata)
                dcfmetadata = (DcfMetadata)content;
            // The parameter i is reused: it enters as the key and leaves the switch as a content
            // index, with -1 meaning nothing to read. Key 7 takes extraCount, key 9
            // sourceRevision, and key 14 the index of the first matching picture.
            switch (i)
            {
            case 7:
                if (contentitem != null)
                    i = contentitem.extraCount;
                else
                if (dcfmetadata != null)
                    i = dcfmetadata.extraCount;
                else
                    i = -1;
                break;

            case 9:
                if (contentitem != null)
                    i = contentitem.sourceRevision;
                else
                if (dcfmetadata != null)
                    i = dcfmetadata.sourceRevision;
                else
                    i = -1;
                break;

            case 14:
                // first png or jpg picture of kind 0, else none
                i = -1;
                if (contentitem != null)
                {
                    Vector vector;
                    if (contentitem instanceof ContentItem)
                        vector = contentitem.items;
                    else
                        vector = null;
                    if (vector == null)
                        break;
                    Iterator iterator = vector.iterator();
                    do
                    {
                        if (!iterator.hasNext())
                            break;
                        PictureEntry pictureentry = (PictureEntry)iterator.next();
                        // The format comparison ignores case, so PNG and Jpg match too, while jpeg
                        // does not.
                        if (pictureentry.kind == 0 && (pictureentry.format.equalsIgnoreCase("png") || pictureentry.format.equalsIgnoreCase("jpg")))
                        {
                            i = pictureentry.index;
                            break;
                        }
                    } while (true);
                } else
                if (dcfmetadata != null)
                    i = -1;
                else
                    i = -1;
                break;

            default:
                i = -1;
                break;
            }
            // Any value other than -1, including 0, is passed on to the provider as an index.
            if (i != -1)
            {
                try
                {
                    // keeps the DrmException and LimitExceededException handlers below valid
                    if (false)
                        throw (DrmException) null;
                    if (false)
                        throw (LimitExceededException) null;
                    // The part is read in 1024-byte chunks until read returns -1, so all of it is
                    // held in memory; a 2500-byte part takes reads of 1024, 1024 and 452 bytes.
                    InputStream inputstream = bookSource.getContentInputStream(context, i);
                    ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                    byte chunk[] = new byte[1024];
                    do
                    {
                        int readLen = inputstream.read(chunk);
                        if (readLen == -1)
                            break;
                        bytearrayoutputstream.write(chunk, 0, readLen);
                    } while (true);
                    // bytes is set only after the whole read succeeds, so on any caught exception
                    // the method returns null.
                    bytes = bytearrayoutputstream.toByteArray();
                    inputstream.close();
                }
                catch (IOException ioexception)
                {
                    // Each I/O or rights failure is only printed; none of them is passed to the
                    // caller.
                    ioexception.printStackTrace();
                }
                catch (ProtectedException protectedexception)
                {
                    protectedexception.printStackTrace();
                }
                catch (AccessDeniedException accessdeniedexception)
                {
                    accessdeniedexception.printStackTrace();
                }
                catch (ExpiredException expiredexception)
                {
                    expiredexception.printStackTrace();
                }
                catch (CryptoException cryptoexception)
                {
                    cryptoexception.printStackTrace();
                }
                catch (AccessDeniedException2 accessdeniedexception2)
                {
                    accessdeniedexception2.printStackTrace();
                }
                catch (DrmException drmexception)
                {
                    drmexception.printStackTrace();
                }
                catch (LimitExceededException limitexceededexception)
                {
                    limitexceededexception.printStackTrace();
                }
                return bytes;
            }
        }
        return bytes;
    }

    /**
     * Drops every reference to the open book and closes the shared stream if there is one. The
     * next openBook of any path, the same one included, then builds a new provider. localPath and
     * locale keep their values.
     */
    public static synchronized void close()
    {
        bookFile = null;
        bookSource = null;
        if (stream != null)
            try
            {
                stream.close();
            }
            catch (IOException ioexception)
            {
                // A failed close is only printed; the reference is cleared below either way.
                ioexception.printStackTrace();
            }
        stream = null;
        bookCache = null;
        currentPath = "";
    }

    /**
     * Remote books (remote true) are always treated as present; local ones only while the file at
     * localPath exists.
     */
    private static synchronized boolean isAvailable(boolean remote)
    {
        boolean available;
        if (remote)
            available = true;
        else
            available = (new File(localPath)).exists();
        return available;
    }

    /**
     * Looks up the device locale string, such as en_US, in the localecode resource array and
     * returns the metalang entry at the same position, or en when nothing matches. If codes[2]
     * equals the current locale, languages[2] is returned, so both arrays must be in matching
     * order and metalang at least as long as localecode, or the result is wrong or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    private static String localeCode(Context context)
    {
        String current = context.getResources().getConfiguration().locale.toString();
        String codes[] = context.getResources().getStringArray(R.array.localecode);
        String languages[] = context.getResources().getStringArray(R.array.metalang);
        for (int i = 0; i < codes.length; i++)
            if (codes[i].equals(current))
                return languages[i];

        return "en";
    }

    private static WeakReference contextRef = null;
    /**
     * Holds the last provider failure code for openBook to return; reset to 0 at each call.
     */
    private static int errorCode = 0;
    /**
     * Set on every openBook call, before bookCache can be non-null, so the getters always find a
     * value here.
     */
    private static String locale = null;
    private static MediaStreamProvider bookSource = null;
    /**
     * Closed by close(); openBook treats a non-null stream with a matching path as the book
     * already being open.
     */
    public static ContentInputStream stream = null;
    private static ContentFactory bookCache = null;
    /**
     * Path of the open book; for MP4 it is set only once the file opens, and it is cleared when
     * another book is opened or on close.
     */
    private static String currentPath = "";
    private static String basePath = "";
    /**
     * Path that isAvailable checks for local books; set on each GEB, GVI, GFL or GVA open and left
     * unchanged by close.
     */
    private static String localPath = "";
    private static File bookFile = null;
    /**
     * Size of the last MP4 opened; reset to 0 on every openBook call.
     */
    private static long bookFileSize = 0L;
}
