// Part of the plain stand-in for the EPUB text engine.
package unnamed;

import java.util.List;

/**
 * A region of a page: consecutive areas (LayoutItem) of one word, image or link. An area's box is
 * left..right across and top..bottom down, in page pixels.
 */
public final class LayoutNode {
	private final NodeKey key;
	private final List items;
	private final int from;
	private int to;

	LayoutNode(NodeKey key, List items, int from) {
		this.key = key;
		this.items = items;
		this.from = from;
		this.to = from + 1;
	}

	public NodeKey getKey() {
		return key;
	}

	void extend() {
		to++;
	}

	public LayoutItem first() {
		return (LayoutItem) items.get(from);
	}

	public LayoutItem last() {
		return (LayoutItem) items.get(to - 1);
	}

	private LayoutItem item(int i) {
		return (LayoutItem) items.get(i);
	}

	int left() {
		int v = Integer.MAX_VALUE;
		for (int i = from; i < to; i++) v = Math.min(v, item(i).left);
		return v;
	}

	int right() {
		int v = Integer.MIN_VALUE;
		for (int i = from; i < to; i++) v = Math.max(v, item(i).right);
		return v;
	}

	int top() {
		return first().top;
	}

	int bottom() {
		return last().bottom;
	}

	/** 0 inside one of its areas, else the distance (across plus down) to the nearest. */
	public int distanceTo(int x, int y) {
		int best = Integer.MAX_VALUE;
		for (int i = from; i < to; i++) {
			LayoutItem a = item(i);
			int dx = x < a.left ? a.left - x : x > a.right ? x - a.right : 0;
			int dy = y < a.top ? a.top - y : y > a.bottom ? y - a.bottom : 0;
			best = Math.min(best, dx + dy);
		}
		return best;
	}

	public boolean isRightOf(LayoutNode n) {
		return n == null || left() >= n.right();
	}

	public boolean isLeftOf(LayoutNode n) {
		return n == null || right() <= n.left();
	}

	public boolean isAbove(LayoutNode n) {
		return n == null || bottom() <= n.top();
	}

	public boolean isBelow(LayoutNode n) {
		return n == null || top() >= n.bottom();
	}

	public boolean isDirectlyAbove(LayoutNode n) {
		return isAbove(n) && (n == null || (left() < n.right() && right() > n.left()));
	}

	public boolean isDirectlyBelow(LayoutNode n) {
		return isBelow(n) && (n == null || (left() < n.right() && right() > n.left()));
	}
}
