// Part of the plain stand-in for the EPUB text engine.
package unnamed;

/** Finds a pattern in a run of chars; offsets are relative to the run start, -1 when absent. */
final class PatternMatcher {
	static int indexOf(char[] chars, int start, int length, SearchPattern p) {
		return indexOf(chars, start, length, p, 0);
	}

	static int indexOf(char[] chars, int start, int length, SearchPattern p, int from) {
		char[] pat = p.pattern;
		if (pat.length == 0) return -1;
		for (int i = from; i + pat.length <= length; i++) {
			int j = 0;
			while (j < pat.length && Character.toLowerCase(chars[start + i + j]) == pat[j]) j++;
			if (j == pat.length) return i;
		}
		return -1;
	}
}
