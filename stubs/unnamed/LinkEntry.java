// Part of the plain stand-in for the EPUB text engine.
package unnamed;

/** An image record of a paragraph: the image id, its vertical offset and whether it is the cover. */
public final class LinkEntry {
	public final ImageMap images;
	public final String name;
	public final short offset;
	public final boolean cover;

	LinkEntry(ImageMap images, String name, short offset, boolean cover) {
		this.images = images;
		this.name = name;
		this.offset = offset;
		this.cover = cover;
	}

	public BookImage getImage() {
		return images != null ? images.getImage(name) : null;
	}
}
