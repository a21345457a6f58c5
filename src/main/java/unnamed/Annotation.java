/*
 * An Annotation is the ReaderMark of kind ANNOTATION, and loadAll reads every such mark of one
 * book through load.
 */
package unnamed;

import java.util.List;

/**
 * A note the reader wrote at a place in the text; text is the note (listed by TOCActivity).
 */
public final class Annotation extends ReaderMark {
	@Override
	final int kind() {
		return ANNOTATION;
	}

	public static List loadAll(GepParser book) {
		return load(ANNOTATION, book);
	}
}
