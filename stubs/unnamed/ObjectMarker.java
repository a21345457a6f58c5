// Part of the plain stand-in for the EPUB text engine.
package unnamed;

/** An image drawn on a page. */
public final class ObjectMarker extends Marker {
	public final BookImage image;

	public ObjectMarker(BookImage image) {
		this.image = image;
	}
}
