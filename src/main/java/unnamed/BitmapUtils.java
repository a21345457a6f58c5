package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.beldarex.gsiebook.R;

/**
 * Static class with Bitmap helper methods
 */
public final class BitmapUtils {
    /**
     * Compute the original scale of an image against the target size.
     * In this context, scale is the amount you should multiply the original width and height.
     * 
     * @param origWidth original width of an image
     * @param origHeight original height of an image
     * @param reqWidth target width
     * @param reqHeight target height
     * @return scaled value
     */
    public static double computeScale(int origWidth, int origHeight, int reqWidth, int reqHeight) {
        double minScale = (double) reqWidth / (double) origWidth;

        double widthScale = (double) reqWidth / origWidth;
        double heightScale = (double) reqHeight / origHeight;

        // Every branch below picks the smaller ratio, so the image fits both sides; only a NaN
        // ratio such as 0/0 reaches the final 1. Example: 2000x1000 into 500x500 gives min(0.25,
        // 0.5) = 0.25.
        if (widthScale >= 1 && heightScale >= 1) minScale = Math.min(widthScale, heightScale);
        else if (widthScale > 1 && heightScale < 1
                || widthScale < 1 && heightScale > 1) minScale = Math.min(widthScale, heightScale);
        else if (widthScale <= 1 && heightScale <= 1) minScale = Math.min(widthScale, heightScale);
        else minScale = 1;
        return minScale;
    }

    /**
     * Create a tinted bitmap from one of the red icons
     * @param context application context
     * @param color tint color
     * @param type icon variant (0, 1 or 2)
     * @return the resulting bitmap
     */
    public static Bitmap createColoredIcon(Context context,int color, int type) {
        // Type must be 0, 1 or 2. Any other value leaves id 0, and getDrawable throws
        // NotFoundException.
        int iconId = 0;
        if (type == 0) {
            iconId = R.drawable.gsi_red_1_1;
        } else if (type == 1) {
            iconId = R.drawable.gsi_red_1_2;
        } else if (type == 2) {
            iconId = R.drawable.gsi_red_1_3;
        }
        Drawable icon = context.getResources().getDrawable(iconId);
        // SRC_IN keeps the icon's alpha shape and replaces its colours with the tint.
        icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);

        // Opaque drawables use RGB_565 to halve memory; anything with transparency needs
        // ARGB_8888.
        Bitmap.Config config =
                icon.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), config);
        Canvas canvas = new Canvas(bitmap);
        // draw uses the bounds, so they are set to the bitmap size first.
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        icon.draw(canvas);
        return bitmap;
    }

    /**
     * Decode an array of bytes into a bitmap with the desired target size
     * @param data array of bytes containing a picture
     * @param length number of bytes of data to decode
     * @param targetImgWidth target picture width
     * @param targetImgHeight target picture height
     * @return the resulting bitmap
     */
    public static Bitmap decodeSampled(byte[] data, int length, int targetImgWidth, int targetImgHeight) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // The first pass reads only the dimensions into opt, with no pixels allocated.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, length, opt);

        double scale = computeScale(opt.outWidth, opt.outHeight, targetImgWidth, targetImgHeight);
        int shrinkLog2 = 1;
        if(scale > 1.0)
            shrinkLog2 = 1;
        else {
            // shrinkLog2 is log2 of the shrink factor rounded up, and inSampleSize is its square.
            // Example: scale 0.1 gives ceil(log2 10) = 4, so 16. Scale 0.5 gives 1, and exactly
            // 1.0 gives 0, which BitmapFactory treats as 1.
            shrinkLog2 = (int) Math.ceil(Math.log(1.0/scale)/Math.log(2.0));
        }
        int inSampleSize = shrinkLog2*shrinkLog2;

        // needed to assure that sampleSize is only a number that is a power of 2 - needed for BitmapFactory class
        if (inSampleSize == 9) inSampleSize = 8;
        if (inSampleSize == 25) inSampleSize = 16;
        if (inSampleSize == 36) inSampleSize = 32;

        opt.inSampleSize = inSampleSize;

        opt.inJustDecodeBounds = false;

        // The second pass decodes the pixels and returns null if the bytes are not a decodable
        // image.
        return BitmapFactory.decodeByteArray(data, 0, length, opt);
    }
    
    /**
     * Put a shadow layer behind a drawable
     * @param context context used to load the shadow drawable
     * @param drawable drawable to decorate
     * @return a layered drawable with the shadow behind the given drawable
     */
    public static Drawable addShadow(Context context, Drawable drawable)
    {
        // Layer 0 is the shadow, drawn first so it sits behind layer 1, the drawable itself.
        Drawable[] allDrawables = new Drawable[2];
        allDrawables[0] = context.getResources().getDrawable(R.drawable.book_shadow);
        // The shadow copies the drawable's current bounds, so those should be set before this
        // call.
        allDrawables[0].setBounds(drawable.getBounds());
        allDrawables[1] = drawable;
        
        LayerDrawable layerDrawable = new LayerDrawable(allDrawables);
        // left, top, right, bottom
        layerDrawable.setLayerInset(1, 0, 0, 10, 2);
        
        return layerDrawable;
    }
}
