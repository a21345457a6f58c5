/*
 * Indexes a text as numbered entries whose records sit in the chunks of a ChunkStore. Per-entry
 * arrays give each entry's start chunk, start position, record count, running text length and
 * kind. search walks the entries with a StreamCursor and collects SearchMatch results. seekNext,
 * seekPrevious and setCurrent then move a current match through that list, while findIndex and
 * getOffset convert between character positions and entries through the lengths array.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class TextIndex implements IndexView {

	/**
	 * The number of entries in use; the per-entry arrays can be longer, and search, findIndex and
	 * getOffset bound their reads by this count.
	 */
	protected int count;

	/**
	 * The results of the last search; null before any search and after clearMatches.
	 */
	private ArrayList matches;
	
	private SearchMatch current;
	
	/**
	 * The position in matches of the current match, set by seekNext, seekPrevious, and setCurrent
	 * when the match is found.
	 */
	private int currentIndex;
	
	private final String text;

	private final String label;

	/**
	 * For each entry, the chunk holding its first record; startPositions gives the char position
	 * inside that chunk, and recordCounts gives how many records a cursor reads.
	 */
	protected int[] startChunks;
	
	protected int[] startPositions;
	
	protected int[] recordCounts;
	
	/**
	 * Running total of the text characters written up to and including each
	 * entry
	 */
	protected int[] lengths;
	
	/**
	 * The kind byte of each entry; 0 selects the plain cursor in cursorAt.
	 */
	protected byte[] kinds;

	protected final ChunkStore source;
	
	protected final ImageMap images;

	/**
	 * Scans entries starting at from until from reaches to, with to capped at count. It replaces
	 * any earlier matches and returns how many were found. Only tag 1 text records are searched,
	 * and each match keeps up to 30 chars of trimmed context.
	 */
	@Override
	public final int search(final String what, int from, int to) {
		int result = 0;
		SearchPattern expression = new SearchPattern(what);
		matches = new ArrayList();

		if (from < 0) {
			from = 0;
		}
		to = to > count ? count : to;

		StreamCursor cursor = new StreamCursor(this, from);
		while (true) {
			// Match offsets are relative to the text of the current entry
			int charsProcessed = 0;
			while (cursor.hasMore()) {
				cursor.advance();
				switch (cursor.getTag()) {
					case 1: {
						char[] chars = cursor.getChars();
						int start = cursor.getCharStart();
						int end = cursor.getCharEnd();
						int off = PatternMatcher.indexOf(chars, start, end, expression);

						while (off != -1) {
							// Context is 30 chars from the match start, or fewer when the record
							// ends first; with end 40 and off 25 it takes 15 chars.
							String text = off + 30 > end
									? String.valueOf(chars, start + off, end - off)
									: String.valueOf(chars, start + off, 30);

							// charsProcessed adds the lengths of this entry's earlier text
							// records, so offsets count from the entry's first text character.
							matches.add(new SearchMatch(from, charsProcessed + off,
									expression.pattern.length, text.trim()));

							result++;
							off = PatternMatcher.indexOf(chars, start, end, expression, off
									+ 1);
						}

						charsProcessed += end;
						break;
					}
					default: {
						break;
					}
				}
			}
			from++;
			if (from >= to) {
				return result;
			}
			// One cursor is reused for every entry by resetting it to the next entry's records.
			cursor.reset(from);
		}
	}

	protected TextIndex(final String text, final String label, final int[] startChunks, final int[] startPositions,
					  final int[] recordCounts,
					  final int[] lengths, final byte[] kinds, final ChunkStore src,
					  final ImageMap images) {
		this.text = text;
		this.label = label;
		this.startChunks = startChunks;
		this.startPositions = startPositions;
		this.recordCounts = recordCounts;
		this.lengths = lengths;
		this.kinds = kinds;
		this.source = src;
		this.images = images;
	}

	/**
	 * Returns the match nearest after from, ordering by entry and then by offset, and makes it
	 * current. It returns null if from is null, if no search has run, or if nothing follows. A
	 * match at exactly from's position is skipped, and among equal matches the first in the list
	 * wins.
	 */
	@Override
	public final SearchMatch seekNext(final SearchMatch from) {
		if (from == null || matches == null) {
			return null;
		}
		SearchMatch result = null;
		int index = 0;
		for (Iterator it = matches.iterator(); it.hasNext();) {
			SearchMatch test = (SearchMatch) it.next();
			int fromDiff = test.entry - from.entry;
			if (fromDiff == 0) {
				fromDiff = test.offset - from.offset;
			}
			if (fromDiff > 0) {
				if (result != null) {
					int resultDiff = result.entry - test.entry;
					if (resultDiff == 0) {
						resultDiff = result.offset - test.offset;
					}
					if (resultDiff > 0) {
						result = test;
						currentIndex = index;
					}
				} else {
					result = test;
					currentIndex = index;
				}
			}
			index++;
		}
		if (result != null) {
			current = result;
		}
		return result;
	}

	/**
	 * Mirrors seekNext: returns the nearest match before from, keeping the first in the list among
	 * equal matches.
	 */
	@Override
	public final SearchMatch seekPrevious(final SearchMatch from) {
		if (from == null || matches == null) {
			return null;
		}
		SearchMatch result = null;
		int index = 0;
		for (Iterator it = matches.iterator(); it.hasNext();) {
			SearchMatch test = (SearchMatch) it.next();
			int fromDiff = test.entry - from.entry;
			if (fromDiff == 0) {
				fromDiff = test.offset - from.offset;
			}
			if (fromDiff < 0) {
				if (result != null) {
					int resultDiff = result.entry - test.entry;
					if (resultDiff == 0) {
						resultDiff = result.offset - test.offset;
					}
					if (resultDiff < 0) {
						result = test;
						currentIndex = index;
					}
				} else {
					result = test;
					currentIndex = index;
				}
			}
			index++;
		}
		if (result != null) {
			current = result;
		}
		return result;
	}

	/**
	 * Binary search over the running lengths; without an exact match the
	 * nearest following entry is returned, clamped to the last one.
	 */
	@Override
	public final int findIndex(final int charPositionInText) {
		int result = -1;
		
		int low = 0;
		int high = count - 1;
		
		while (low <= high) {
	        int mid = (low + high) >>> 1;
	        // When several entries share a length, as entries without text do, the search can stop
	        // at any one of them.
	        int midVal = lengths[mid];

	        if (midVal > charPositionInText) {
	            high = mid - 1;
	        } else if (midVal < charPositionInText) {
	            low = mid + 1;
	        } else {
	        	result = mid;
	        	break;
	        }
	    }
		// low > high only when the loop ended without an exact hit; -low - 1 encodes the insertion
		// point low, and the code below decodes it again.
		if (low > high) {
			result = -low - 1;
		}

	    // With lengths {3, 7, 12}, position 7 gives 1, 5 gives 1 and 20 gives 2. With no
	    // entries the result is -1.
	    if (result < 0) {
	    	return Math.min(-result-1, count-1);
	    } else {
	    	return result;
	    }
	}
	
	/**
	 * Kind 0 gives a plain IndexCursor; any other kind gives a FixedKindCursor that reports that
	 * kind.
	 */
	@Override
	public final EntryCursor cursorAt(final int index) {
		final byte kind = kinds[index];
		return kind == 0
				? new IndexCursor(this, index)
				: new FixedKindCursor(kind, this, index);
	}

	@Override
	public final String getLabel() {
		return label;
	}

	/**
	 * Returns the matches list itself rather than a copy, or an immutable empty list when no
	 * matches are stored.
	 */
	@Override
	public final List getMatches() {
		return matches != null ? matches : Collections.EMPTY_LIST;
	}

	/**
	 * current and currentIndex are left unchanged.
	 */
	@Override
	public final void clearMatches() {
		this.matches = null;
	}

	@Override
	public final String getText() {
		return this.text;
	}

	@Override
	public final int getCount() {
		return count;
	}

	/**
	 * Sets current even when it is not in matches; in that case, and for null, currentIndex keeps
	 * its old value.
	 */
	@Override
	public final void setCurrent(final SearchMatch current) {
		this.current = current;
		if (this.current != null && matches != null) {
			int index = 0;
			for (Iterator it = matches.iterator(); it.hasNext();) {
				SearchMatch match = (SearchMatch) it.next();
				if (match.equals(this.current)) {
					currentIndex = index;
					break;
				}
				index++;
			}
		}
	}

	@Override
	public final SearchMatch getCurrent() {
		return current;
	}

	@Override
	public final int getCurrentIndex() {
		return currentIndex;
	}

	/**
	 * Returns the running text length through the entry, with index clamped to 0 through count -
	 * 1; with no entries the clamp gives index 0.
	 */
	@Override
	public final int getOffset(final int index) {
		return lengths[Math.max(Math.min(index, count - 1), 0)];
	}
}
