/*
 * Callback with one start call and two possible outcomes when opening a book.
 */
package unnamed;

/**
 * Told by the reader while a book opens.
 */
public interface BookLoadListener {
	void onLoadingStarted();

	void onLoadCompleted();

	void onLoadFailed();
}
