// Part of the plain stand-in for the EPUB text engine.
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Decoded data of an image; decoding happens on first use. */
public final class BitmapImageData {
	private final BookImage image;
	private Bitmap bitmap;

	BitmapImageData(BookImage image) {
		this.image = image;
	}

	/** The bitmap, or null when the image cannot be read or decoded. */
	public Bitmap getBitmap() {
		if (bitmap == null || bitmap.isRecycled()) {
			try {
				byte[] data = image.getBytes();
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}
}
