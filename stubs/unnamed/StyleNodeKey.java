// Part of the plain stand-in for the EPUB text engine.
package unnamed;

/** A hyperlink region. */
final class StyleNodeKey extends NodeKey {
	StyleNodeKey(LayoutItem item, StyleDetails details) {
		super(item, item.getDepth(), item.getDepth() + Math.max(1, item.indent));
	}
}
