/*
 * A page mark of kind BOOKMARK; loadAll asks ReaderMark.load for all of a book's marks of that
 * kind.
 */
package unnamed;

import java.util.List;

/**
 * A marked page (listed by TOCActivity).
 */
public final class Bookmark extends ReaderMark {
	@Override
	final int kind() {
		return BOOKMARK;
	}

	public static List loadAll(GepParser book) {
		return load(BOOKMARK, book);
	}
}
