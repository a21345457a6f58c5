// Part of the plain stand-in for the EPUB text engine.
package unnamed;

/** A search text, matched without regard to case. */
final class SearchPattern {
	final char[] pattern;

	SearchPattern(String text) {
		pattern = text.toLowerCase().toCharArray();
	}
}
