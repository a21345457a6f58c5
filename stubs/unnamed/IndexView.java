// Part of the plain stand-in for the EPUB text engine.
package unnamed;

import java.util.List;

/** The paragraphs of a book's text (one entry per paragraph) and the search over them. */
public interface IndexView {
	int search(String what, int from, int to);

	SearchMatch seekNext(SearchMatch from);

	SearchMatch seekPrevious(SearchMatch from);

	int findIndex(int charPositionInText);

	EntryCursor cursorAt(int index);

	String getLabel();

	List getMatches();

	void clearMatches();

	String getText();

	int getCount();

	void setCurrent(SearchMatch current);

	SearchMatch getCurrent();

	int getCurrentIndex();

	int getOffset(int index);
}
