// Part of the plain stand-in for the EPUB text engine.
package unnamed;

/** A word region. */
final class TextNodeKey extends NodeKey {
	TextNodeKey(LayoutItem item, TextMarker word) {
		super(item, word.start, word.start + word.length);
	}
}
