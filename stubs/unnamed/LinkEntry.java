// Part of the plain stand-in for the EPUB text engine.
package unnamed;

/** An image record of a paragraph: the image id in the book's image map. */
public final class LinkEntry {
	public final ImageMap images;
	public final String name;

	LinkEntry(ImageMap images, String name, short offset, boolean cover) {
		this.images = images;
		this.name = name;
	}

	public BookImage getImage() {
		return images != null ? images.getImage(name) : null;
	}
}
