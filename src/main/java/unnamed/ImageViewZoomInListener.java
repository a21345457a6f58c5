/*
 * Click listener that doubles the image view's scale when a bitmap is loaded, caps it at maxScale,
 * and asks for a redraw; for example, 3.0 with a max of 4.0 becomes 4.0.
 */
package unnamed;

import android.view.View;

import com.obderex.gsiepub.ImageViewActivity;
import com.obderex.gsiepub.ImageViewEpub;

public final class ImageViewZoomInListener implements View.OnClickListener {
	final ImageViewActivity activity;
	public ImageViewZoomInListener(
			final ImageViewActivity activity){
		this.activity = activity;
	}
	public final void onClick(View view){
        ImageViewEpub imageView = activity.imageView;
        if(imageView.bitmap!=null) {
            // The clamp below runs even without a bitmap, so an out-of-range scale is still pulled
            // back to maxScale.
            imageView.scale *= 2.0F;
        }
        if(imageView.scale > imageView.maxScale) {
            imageView.scale = imageView.maxScale;
        }
        imageView.postInvalidate();
    }
}
