/*
 * Click listener that finishes the image-viewing activity it was built with, closing that screen.
 */
package unnamed;

import android.view.View;

import com.obderex.gsiepub.ImageViewActivity;

public final class ImageViewCloseListener implements View.OnClickListener {
	final ImageViewActivity activity;
	public ImageViewCloseListener(
			final ImageViewActivity activity){
		this.activity = activity;
	}
	public final void onClick(View view) {
        activity.finish();
    }
}
