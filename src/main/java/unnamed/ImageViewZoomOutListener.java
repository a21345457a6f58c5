/*
 * Click listener that halves the image view's scale when a bitmap is loaded, keeps it no lower
 * than minScale, and asks for a redraw; for example, 0.3 with a min of 0.25 becomes 0.25.
 */
package unnamed;

import android.view.View;

import com.obderex.gsiepub.ImageViewActivity;
import com.obderex.gsiepub.ImageViewEpub;

public final class ImageViewZoomOutListener implements View.OnClickListener {
	final ImageViewActivity activity;
	public ImageViewZoomOutListener(
			final ImageViewActivity activity){
		this.activity = activity;
	}
	public final void onClick(View view){
        ImageViewEpub imageView = activity.imageView;
        if(imageView.bitmap!=null) {
            imageView.scale *= 0.5F;
        }
        // The clamp runs even without a bitmap, so an out-of-range scale is still raised to
        // minScale.
        if(imageView.scale < imageView.minScale) {
            imageView.scale = imageView.minScale;
        }
        imageView.postInvalidate();
    }
}
