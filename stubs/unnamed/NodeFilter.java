// Part of the plain stand-in for the EPUB text engine.
package unnamed;

/** Chooses regions for hit tests and moves. */
public abstract class NodeFilter {
	public static final NodeFilter TEXT = new NodeFilter() {
		public boolean accept(LayoutNode node) {
			return node.getKey() instanceof TextNodeKey;
		}
	};
	public static final NodeFilter IMAGE = new NodeFilter() {
		public boolean accept(LayoutNode node) {
			return node.getKey() instanceof ObjectNodeKey;
		}
	};

	public abstract boolean accept(LayoutNode node);
}
