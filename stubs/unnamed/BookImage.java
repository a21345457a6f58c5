// Part of the plain stand-in for the EPUB text engine.
package unnamed;

import java.io.IOException;

/** An image of the book. */
public interface BookImage {
	byte[] getBytes() throws IOException;
}
