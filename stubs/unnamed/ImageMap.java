// Part of the plain stand-in for the EPUB text engine.
package unnamed;

/** The book's images by id (the archive path of the image). */
public interface ImageMap {
	BookImage getImage(String id);
}
