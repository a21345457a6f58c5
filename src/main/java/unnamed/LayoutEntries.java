/*
 * Holds laid-out items in order, plus a list of navigation nodes. Each node starts at an entry's
 * index and can grow to cover following entries whose items compare equal to its key. addEntry
 * fills both lists. The find methods search nodes by position, by direction or by key, and search
 * entries against a Measurable bound. Both lists are synchronized, and iteration is done while
 * holding the list's own lock, so concurrent adds wait until it ends.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

final class LayoutEntries {

	/**
	 * Every added item, in order; each node receives this list and the index of its first entry.
	 */
	final List entries = Collections.synchronizedList(new ArrayList());
	
	final List nodes = Collections.synchronizedList(new ArrayList());
	
	/**
	 * The node most recently created by addEntry, or null when the last added item made no node.
	 */
	LayoutNode lastNode;

	/**
	 * Returns the accepted node nearest to (x, y) within tolerance, or null if none qualifies.
	 * bestDistance starts at tolerance + 1, so a node at exactly tolerance still counts; tolerance
	 * 5 accepts distance 5 but not 6. The strict comparison keeps the earliest node on ties.
	 */
	final LayoutNode findBestNode(final int x, final int y, final int tolerance,
			final NodeFilter filter) {
		int bestDistance = tolerance + 1;
		LayoutNode best = null;
		synchronized (nodes) {
			for (LayoutNode n : (List<LayoutNode>) nodes) {
				if (!filter.accept(n)) {
					continue;
				}
				int dist = n.distanceTo(x, y);
				if (dist < bestDistance) {
					bestDistance = dist;
					best = n;
				}
			}
		}
		return best;
	}

	/**
	 * Adds an entry; a node is created for it unless it continues the last
	 * node or carries nothing to navigate to (such as whitespace-only text).
	 */
	public final boolean addEntry(final LayoutItem item) {
		synchronized (entries) {
			// An item whose key compares equal to the last node's key is folded into that node
			// instead of starting a new one.
			if (lastNode != null && lastNode.getKey().compare(item) == 0) {
				lastNode.extend();
			} else {
				NodeKey key = null;
				StyleDetails details = item.style.details;
				// Keys are chosen in this order: a style target wins over an object value, and an
				// object value wins over text; any other value gives no key.
				if (details.target != null) {
					key = new StyleNodeKey(item, details);
				} else if (item.value instanceof ObjectMarker) {
					key = new ObjectNodeKey(item, (ObjectMarker) item.value);
				} else {
					if (item.value instanceof TextMarker){
						TextMarker word = (TextMarker) item.value;
						boolean allWhitespace = true;
						// Only the word's own slice is scanned; an empty word counts as all
						// whitespace and gets no node.
						for (int i = word.start; i < word.start + word.length; i++) {
							if (!Character.isWhitespace(word.chars[i])) {
								allWhitespace = false;
								break;
							}
						}
						if (!allWhitespace) {
							key = new TextNodeKey(item, word);
						} else {
							key = null;
						}
					}
				}
				if (key != null) {
					// The node records the index this item is about to get, because entries.size()
					// is read before the item is added below.
					lastNode = new LayoutNode(key, entries, entries.size());
					nodes.add(lastNode);
				} else {
					// Clearing lastNode stops the next item from extending a node across this
					// item, which has no node.
					lastNode = null;
				}
			}
			// The item is stored whether or not it produced a node.
			return entries.add(item);
		}
	}

	/**
	 * Finds the next accepted node from n in the given direction. A null n starts before the first
	 * node when moving right or down, and after the last node when moving left or up.
	 */
	protected final LayoutNode findNeighbor(final LayoutNode n, final Direction direction,
			final NodeFilter filter) {
		synchronized (nodes) {
			LayoutNode result = null;
			if (nodes.isEmpty()) {
				return null;
			}
			int currentIndex = n == null ? -1 : nodes.indexOf(n);
			// Steps the start index one place past n, and returns null when n is already at the
			// end in that direction; with 4 nodes and n at index 3, moving down gives null.
			switch (direction) {
				case leftToRight :
				case down :
					if (currentIndex == nodes.size() - 1) {
						return null;
					}
					currentIndex++;
					break;
				case rightToLeft :
					if (currentIndex == -1) {
						currentIndex = nodes.size() - 1;
					} else if (currentIndex == 0) {
						return null;
					} else {
						currentIndex--;
					}
					break;
				case up :
					if (currentIndex == -1) {
						currentIndex = nodes.size() - 1;
					} else if (currentIndex == 0) {
						return null;
					} else {
						currentIndex--;
					}
					break;
			}
			// Left and right take the first node that lies strictly to that side. Up and down
			// prefer a node directly above or below; failing that, they fall back to the first
			// node met in list order that is merely above or below.
			LayoutNode fallback = null;
			switch (direction) {
				case leftToRight : {
					for (int i = currentIndex; i < nodes.size(); i++) {
						LayoutNode test = (LayoutNode) nodes.get(i);
						if (!filter.accept(test)) {
							continue;
						}
						if (test.isRightOf(n)) {
							result = test;
							break;
						}
					}
					break;
				}
				case rightToLeft : {
					for (int i = currentIndex; i >= 0; i--) {
						LayoutNode test = (LayoutNode) nodes.get(i);
						if (!filter.accept(test)) {
							continue;
						}
						if (test.isLeftOf(n)) {
							result = test;
							break;
						}
					}
					break;
				}
				case up : {
					for (int i = currentIndex; i >= 0; i--) {
						LayoutNode test = (LayoutNode) nodes.get(i);
						if (!filter.accept(test)) {
							continue;
						}
						if (test.isDirectlyAbove(n)) {
							result = test;
							break;
						} else if (fallback == null
								&& test.isAbove(n)) {
							fallback = test;
						}
					}
					if (result == null) {
						result = fallback;
					}
					break;
				}
				case down : {
					for (int i = currentIndex; i < nodes.size(); i++) {
						LayoutNode test = (LayoutNode) nodes.get(i);
						if (!filter.accept(test)) {
							continue;
						}
						if (test.isDirectlyBelow(n)) {
							result = test;
							break;
						} else if (fallback == null
								&& test.isBelow(n)) {
							fallback = test;
						}
					}
					if (result == null) {
						result = fallback;
					}
					break;
				}
			}
			return result;
		}
	}

	/**
	 * A linear scan for the node whose key equals key; a null key or no match gives null.
	 */
	final LayoutNode findByKey(final NodeKey key) {
		if (key == null) {
			return null;
		}
		synchronized (nodes) {
			for (Iterator it = nodes.iterator(); it.hasNext();) {
				LayoutNode node = (LayoutNode) it.next();
				if (key.equals(node.getKey())) {
					return node;
				}
			}
		}
		return null;
	}

	public final LayoutItem last() {
		synchronized (entries) {
			return entries.isEmpty() ? null : (LayoutItem) entries.get(
					entries.size() - 1);
		}
	}

	/**
	 * Returns the earliest entry for which compareTo.compare gives zero or less, or null if there
	 * is none.
	 */
	final LayoutItem findFirstMatching(final Measurable compareTo) {
		synchronized (entries) {
			for (Iterator it = entries.iterator(); it.hasNext();) {
				LayoutItem e = (LayoutItem) it.next();
				if (compareTo.compare(e) <= 0) {
					return e;
				}
			}
		}
		return null;
	}

	public final LayoutItem first() {
		synchronized (entries) {
			return entries.isEmpty() ? null : (LayoutItem) entries.get(0);
		}
	}

	/**
	 * Scans backwards and returns the last entry for which compareTo.compare is positive, or null
	 * if there is none.
	 */
	final LayoutItem findLastMatching(final Measurable compareTo) {
		synchronized (entries) {
			for (int i = entries.size() - 1; i >= 0; i--) {
				LayoutItem e = (LayoutItem) entries.get(i);
				if (compareTo.compare(e) > 0) {
					return e;
				}
			}
		}
		return null;
	}

}
