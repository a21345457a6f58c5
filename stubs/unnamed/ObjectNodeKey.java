// Part of the plain stand-in for the EPUB text engine.
package unnamed;

/** An image region. */
final class ObjectNodeKey extends NodeKey {
	ObjectNodeKey(LayoutItem item, ObjectMarker object) {
		super(item, item.getDepth(), item.getDepth() + 1);
	}
}
