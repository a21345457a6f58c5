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

/**
 * All state is static and every public method is synchronized, so one book is open at a time for
 * the whole process.
 */
public final class BookReader
{

    /**
     * Opens a book by path; flag true prefixes a fixed remote address. Returns the file size for
     * MP4, -3 if that file can't be opened, a negative error code if the media provider fails, and
     * 0 otherwise, also for unknown extensions and when the same book is already open.
     */
    public static synchronized long openBook(String s, Context context, boolean flag)
    {
        contextRef = new WeakReference(context);
        String s1;
        // Without a context the metadata language falls back to "en".
        if (context != null)
            locale = localeCode(context);
        else
            locale = "en";
        long l;
        if (flag)
            s1 = (new StringBuilder()).append("http://" + ServerConfig.wifiHost()).append(s).toString();
        else
            s1 = s;
        // Reset on every call so a code from an earlier failed open is never returned for this
        // one.
        bookFileSize = 0L;
        errorCode = 0;
        String s4 = s1.toLowerCase();
        String s5 = "";
        // The type is chosen from the lowercased path by table position; a path matching none
        // leaves s5 empty and the call returns 0 without opening anything.
        if (s4.endsWith(FileExtensions.extensions[0]))
            s5 = "GEB";
        else
        if (s4.endsWith(FileExtensions.extensions[3]))
            s5 = "GVI";
        else
        if (s4.endsWith(FileExtensions.extensions[5]))
            s5 = "GVA";
        else
        if (s4.endsWith(FileExtensions.extensions[6]))
            s5 = "MP4";
        else
        if (s4.endsWith(FileExtensions.extensions[8]))
            s5 = "GFL";
        // MP4 is read as a plain file, opened only to see that it can be; currentPath is
        // recorded only when it opens.
        if (s5.matches("MP4"))
        {
            bookFile = new File(s1);
            Object obj = null;
            try
            {
                obj = new FileInputStream(bookFile);
                currentPath = s1;
                ((FileInputStream) obj).close();
            }
            catch (IOException ioexception)
            {
                ioexception.printStackTrace();
            }
            if (obj != null)
            {
                bookFileSize = bookFile.length();
                l = bookFileSize;
                return l;
            }
            l = -3L;
            return l;
        }
        if (s5.matches("GEB") || s5.matches("GVI") || s5.matches("GFL") || s5.matches("GVA"))
        {
            // the same book is already open
            if (stream != null && currentPath.compareToIgnoreCase(s1) == 0)
            {
                l = 0L;
                return l;
            }
            // Earlier book state is dropped before the new open, so a failure leaves no book open
            // and currentPath empty.
            basePath = "";
            basePath = MediaStreamProvider.findKeyCardPath();
            bookSource = null;
            stream = null;
            currentPath = "";
            // Recorded before the open attempt; isAvailable later checks this path for local
            // books.
            localPath = s1;
            String s6 = null;
            if (flag)
                s6 = "http://" + ServerConfig.wifiHost() + "/";
            else
                s6 = basePath;
            // IOException maps to -4, RightsException to -10 and anything else to -3; the code is
            // returned only when no provider was built.
            try
            {
                bookSource = new MediaStreamProvider(s1, s6);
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
                l = errorCode;
                return l;
            }
            if (s4.endsWith(FileExtensions.extensions[0]) || s4.endsWith(FileExtensions.extensions[3]) || s4.endsWith(FileExtensions.extensions[8]) || s4.endsWith(FileExtensions.extensions[5]))
            {
                ContentFactory contentfactory;
                // EPUB sources get no ContentFactory, so every getter below returns its empty
                // value for them.
                if (!bookSource.isEpub)
                    contentfactory = new ContentFactory(bookSource.metaData);
                else
                    contentfactory = null;
                bookCache = contentfactory;
                // Both outcomes return 0; a missing cache only shows up later as empty metadata.
                if (bookCache == null)
                {
                    l = 0L;
                    return l;
                }
            }
            l = 0L;
            return l;
        }
        l = 0L;
        return l;
    }

    /**
     * Returns one metadata string: 0 chapters joined with ", ", 1 description, 2 genre, 5 subject,
     * 6 keywords, 8 target title, 12 mime type; other keys give "". Case 12 returns null, not "",
     * when only DcfMetadata is present.
     */
    public static synchronized String getString(int i, boolean flag)
    {
        String s3;
        if (!isAvailable(flag))
        {
            s3 = "";
        } else
        {
            if (bookCache == null)
            {
                s3 = "";
                return s3;
            }
            Object obj = null;
            // Uses the content for the current locale if listed, otherwise the "en" content.
            if (bookCache.getContentList().contains(locale))
                obj = bookCache.createContent(locale);
            else
                obj = bookCache.createContent("en");
            boolean flag1 = obj instanceof ContentItem;
            DcfMetadata dcfmetadata = null;
            ContentItem contentitem = null;
            if (flag1)
                contentitem = (ContentItem)obj;
            else
            if (obj instanceof DcfMetadata)
                dcfmetadata = (DcfMetadata)obj;
            switch (i)
            {
            case 6: // '\006'
                if (contentitem != null)
                    s3 = contentitem.keywords;
                else
                if (dcfmetadata != null)
                    s3 = dcfmetadata.keywords;
                else
                    s3 = "";
                break;

            case 2: // '\002'
                if (contentitem != null)
                    s3 = contentitem.genre;
                else
                if (dcfmetadata != null)
                    s3 = dcfmetadata.genre;
                else
                    s3 = "";
                break;

            case 1: // '\001'
                if (contentitem != null)
                    s3 = contentitem.description;
                else
                if (dcfmetadata != null)
                    s3 = dcfmetadata.description;
                else
                    s3 = "";
                break;

            case 8: // '\b'
                if (contentitem != null)
                    s3 = contentitem.targetTitle;
                else
                if (dcfmetadata != null)
                    s3 = dcfmetadata.targetTitle;
                else
                    s3 = "";
                break;

            case 12: // '\f'
                if (contentitem != null)
                    s3 = contentitem.mimeType;
                else
                if (dcfmetadata != null)
                    s3 = null;
                else
                    s3 = "";
                break;

            case 5: // '\005'
                if (contentitem != null)
                    s3 = contentitem.subject;
                else
                if (dcfmetadata != null)
                    s3 = dcfmetadata.subject;
                else
                    s3 = "";
                break;

            case 0: // '\0'
                if (contentitem != null)
                    s3 = StringUtils.join(contentitem.chapters, ", ");
                else
                if (dcfmetadata != null)
                    s3 = StringUtils.join(dcfmetadata.chapters, ", ");
                else
                    s3 = "";
                break;

            case 3: // '\003'
            case 4: // '\004'
            case 7: // '\007'
            case 9: // '\t'
            case 10: // '\n'
            case 11: // '\013'
            case 13: // '\r'
            default:
                s3 = "";
                break;
            }
        }
        return s3;
    }

    /**
     * Returns one metadata number: 4 item count, 10 target revision, 11 target pages, 13 gives 1
     * if any picture has kind 0; every other key and a missing book give 0.
     */
    public static synchronized int getInt(int i, boolean flag)
    {
        int j;
        if (!isAvailable(flag))
        {
            j = 0;
        } else
        {
            if (bookCache == null)
            {
                j = 0;
                return j;
            }
            Object obj = null;
            if (bookCache.getContentList().contains(locale))
                obj = bookCache.createContent(locale);
            else
                obj = bookCache.createContent("en");
            boolean flag1 = obj instanceof ContentItem;
            DcfMetadata dcfmetadata = null;
            ContentItem contentitem = null;
            if (flag1)
                contentitem = (ContentItem)obj;
            else
            if (obj instanceof DcfMetadata)
                dcfmetadata = (DcfMetadata)obj;
            switch (i)
            {
            case 4: // '\004'
                if (contentitem != null)
                    j = contentitem.itemCount;
                else
                    j = 0;
                break;

            case 10: // '\n'
                if (contentitem != null)
                    j = contentitem.targetRevision;
                else
                if (dcfmetadata != null)
                    j = dcfmetadata.targetRevision;
                else
                    j = 0;
                break;

            case 11: // '\013'
                if (contentitem != null)
                    j = contentitem.targetPages;
                else
                if (dcfmetadata != null)
                    j = dcfmetadata.targetPages;
                else
                    j = 0;
                break;

            case 13: // '\r'
                if (contentitem != null)
                {
                    if (contentitem.items == null)
                        return 0;
                    j = 0;
                    Iterator iterator = contentitem.items.iterator();
                    do
                    {
                        if (!iterator.hasNext())
                            break;
                        PictureEntry pictureentry = (PictureEntry)iterator.next();
                        if (pictureentry.kind != 0)
                            continue;
                        j = 1;
                        break;
                    } while (true);
                } else
                if (dcfmetadata != null)
                {
                    j = 0;
                } else
                {
                    j = 0;
                }
                break;

            case 0: // '\0'
            case 1: // '\001'
            case 2: // '\002'
            case 3: // '\003'
            case 5: // '\005'
            case 6: // '\006'
            case 7: // '\007'
            case 8: // '\b'
            case 9: // '\t'
            case 12: // '\f'
            default:
                j = 0;
                break;
            }
        }
        return j;
    }

    /**
     * Key i is first turned into a content index (7 extra count, 9 source revision, 14 first
     * kind-0 png or jpg picture); -1 means nothing to load and null is returned.
     */
    public static synchronized byte[] getBytes(int i, Context context, boolean flag)
    {
        byte abyte0[] = null;
        if (!isAvailable(flag))
        {
        } else
        {
            if (bookCache == null)
            {
                abyte0 = null;
                return abyte0;
            }
            Object obj = null;
            if (bookCache.getContentList().contains(locale))
                obj = bookCache.createContent(locale);
            else
                obj = bookCache.createContent("en");
            boolean flag1 = obj instanceof ContentItem;
            DcfMetadata dcfmetadata = null;
            ContentItem contentitem = null;
            if (flag1)
                contentitem = (ContentItem)obj;
            else
            if (obj instanceof DcfMetadata)
                dcfmetadata = (DcfMetadata)obj;
            switch (i)
            {
            case 7: // '\007'
                if (contentitem != null)
                    i = contentitem.extraCount;
                else
                if (dcfmetadata != null)
                    i = dcfmetadata.extraCount;
                else
                    i = -1;
                break;

            case 9: // '\t'
                if (contentitem != null)
                    i = contentitem.sourceRevision;
                else
                if (dcfmetadata != null)
                    i = dcfmetadata.sourceRevision;
                else
                    i = -1;
                break;

            case 14: // '\016'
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
            // Bytes are kept only after the whole stream is read; on any caught exception the
            // partial data is dropped and null is returned.
            if (i != -1)
            {
                try
                {
                    // keeps the DrmException and LimitExceededException handlers below valid
                    if (false)
                        throw (DrmException) null;
                    if (false)
                        throw (LimitExceededException) null;
                    InputStream inputstream = bookSource.getContentInputStream(context, i);
                    ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                    // Copies in 1024-byte chunks until read returns -1.
                    byte abyte1[] = new byte[1024];
                    do
                    {
                        int j = inputstream.read(abyte1);
                        if (j == -1)
                            break;
                        bytearrayoutputstream.write(abyte1, 0, j);
                    } while (true);
                    abyte0 = bytearrayoutputstream.toByteArray();
                    inputstream.close();
                }
                catch (IOException ioexception)
                {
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
                return abyte0;
            }
        }
        return abyte0;
    }

    /**
     * Clears the open book; emptying currentPath makes the next openBook of the same path open it
     * again. locale and localPath are kept.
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
                ioexception.printStackTrace();
            }
        stream = null;
        bookCache = null;
        currentPath = "";
    }

    /**
     * Remote books (flag true) are always treated as present; local ones only while the file at
     * localPath exists.
     */
    private static synchronized boolean isAvailable(boolean flag)
    {
        boolean flag1;
        if (flag)
            flag1 = true;
        else
            flag1 = (new File(localPath)).exists();
        return flag1;
    }

    /**
     * The two resource arrays are parallel: a match at position i in localecode returns entry i of
     * metalang, so both must keep the same length and order. No match gives "en".
     */
    private static String localeCode(Context context)
    {
        String s = context.getResources().getConfiguration().locale.toString();
        String as[] = context.getResources().getStringArray(R.array.localecode);
        String as1[] = context.getResources().getStringArray(R.array.metalang);
        for (int i = 0; i < as.length; i++)
            if (as[i].equals(s))
                return as1[i];

        return "en";
    }

    private static WeakReference contextRef = null;
    private static int errorCode = 0;
    private static String locale = null;
    private static MediaStreamProvider bookSource = null;
    /**
     * Public, so it can be set outside this class; openBook treats a non-null stream with the same
     * path as an already open book.
     */
    public static ContentInputStream stream = null;
    private static ContentFactory bookCache = null;
    private static String currentPath = "";
    private static String basePath = "";
    private static String localPath = "";
    private static File bookFile = null;
    private static long bookFileSize = 0L;
}
