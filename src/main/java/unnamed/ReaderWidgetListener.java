/*
 * Extends ZoomListener with one more callback, onPositionChanged.
 */
package unnamed;

/**
 * Told by the reader about pinches and about moves to another place in the book.
 */
public interface ReaderWidgetListener extends ZoomListener {
	void onPositionChanged();
}
