// Part of the plain stand-in for the EPUB text engine.
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** A tree node; getNodeAt and iterator count in pre-order, index 0 being the node itself. */
public class TreeNode implements Iterable {
	public final TreeNode parent;
	private final ArrayList children = new ArrayList();
	private int size = 1;

	protected TreeNode(TreeNode parent) {
		this.parent = parent;
		if (parent != null) {
			parent.children.add(this);
			for (TreeNode p = parent; p != null; p = p.parent) p.size++;
		}
	}

	public final List getChildren() {
		return children;
	}

	public final boolean hasChildren() {
		return !children.isEmpty();
	}

	public final int subtreeSize() {
		return size;
	}

	public final TreeNode getNodeAt(int index) {
		if (index == 0) return this;
		index--;
		for (Object o : children) {
			TreeNode child = (TreeNode) o;
			if (index < child.size) return child.getNodeAt(index);
			index -= child.size;
		}
		return null;
	}

	public final Iterator iterator() {
		ArrayList all = new ArrayList();
		collect(all);
		return all.iterator();
	}

	private void collect(List into) {
		into.add(this);
		for (Object o : children) ((TreeNode) o).collect(into);
	}
}
