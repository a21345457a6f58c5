// Part of the plain stand-in for the EPUB text engine.
package unnamed;

/** Turns book images into bitmap data. */
public final class ImageManager {
	private static final ImageManager instance = new ImageManager();

	public static ImageManager getInstance() {
		return instance;
	}

	public BitmapImageData getImageData(BookImage image) {
		return image == null ? null : new BitmapImageData(image);
	}
}
