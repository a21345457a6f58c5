/*
 * A ReaderMark of kind HIGHLIGHT. loadAll gets every mark of that kind for one book through
 * ReaderMark.load.
 */
package unnamed;

import java.util.List;

/**
 * A highlighted (underlined) stretch of text (listed by TOCActivity).
 */
public final class Highlight extends ReaderMark {
	@Override
	final int kind() {
		return HIGHLIGHT;
	}

	public static List loadAll(GepParser book) {
		return load(HIGHLIGHT, book);
	}
}
