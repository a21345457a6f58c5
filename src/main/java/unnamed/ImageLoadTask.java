package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Decodes image bytes in the background. The bitmap goes to a weakly held listener and view, and
 * into a static cache under its key (a book's file path or an album's name).
 */
public final class ImageLoadTask extends BackgroundTask {
    private static HashMap cache;
    private String key;
    private WeakReference imageView;
    private WeakReference listener;

    static
    {
        cache = new HashMap();
    }

    public ImageLoadTask(String key)
    {
        this.key = key;
    }

    public static Bitmap getCached(String key)
    {
        return cache.containsKey(key) ? (Bitmap)cache.get(key) : null;
    }

    private synchronized void showBitmap(Bitmap bitmap)
    {
        if (bitmap != null)
        {
            if (listener != null && listener.get() != null)
                ((BitmapCallback)listener.get()).deliver(bitmap);
            // The view is updated only while its tag still equals this key, so a view reused for
            // another item keeps its image.
            if (imageView != null && imageView.get() != null && ((String)((ImageView)imageView.get()).getTag()).compareTo(key) == 0)
                ((ImageView)imageView.get()).setImageDrawable(new CoverDrawable(bitmap, ((ImageView)imageView.get()).getContext()));
            // Past 20 entries the whole cache is dropped, not just one entry. An existing entry
            // for a key is kept.
            if (cache.size() > 20)
                cache.clear();
            if (!cache.containsKey(key))
                cache.put(key, bitmap);
            super.onPostExecute(bitmap);
        }
    }

    public static boolean clearCache()
    {
        boolean cleared = false;
        if (cache != null && cache.size() > 0)
        {
            cache.clear();
            cleared = true;
        }
        return cleared;
    }

    public static boolean removeCached(String key)
    {
        boolean removed = false;
        if (cache.containsKey(key))
        {
            cache.remove(key);
            removed = true;
        }
        return removed;
    }

    @Override
    public final Object doInBackground(Object paramsArray[])
    {
        Bitmap bitmap = null;
        // The first parameter is the encoded image bytes.
        byte data[] = ((byte[][])paramsArray)[0];
        if (data != null)
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only pass picks the sample size before the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int maxWidth = 223;
            int maxHeight = 270;
            // For a 1000×600 image, the height ratio is ceil(600/270)=3 and the width ratio is
            // ceil(1000/223)=5, so inSampleSize is 5. Images within 223×270 decode at full size.
            int heightRatio = (int)Math.ceil(options.outHeight / (double) maxHeight);
            int widthRatio = (int)Math.ceil(options.outWidth / (double) maxWidth);
            if (heightRatio > 1 || widthRatio > 1)
                if (heightRatio > widthRatio) {
                    options.inSampleSize = heightRatio;
                } else {
                    options.inSampleSize = widthRatio;
                }
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        }
        // A cancelled task recycles its bitmap and returns null, so nothing is shown or cached.
        if (isCancelled())
        {
            if (bitmap != null)
                bitmap.recycle();
            bitmap = null;
        }
        return bitmap;
    }

    public final void setImageView(ImageView imageview)
    {
        imageView = new WeakReference(imageview);
    }

    @Override
    public final void onPostExecute(Object obj)
    {
        showBitmap((Bitmap)obj);
    }
}
