/*
 * A plain immutable value: both fields are set once in the constructor and never change.
 */
package unnamed;

/**
 * The current page and the page count, both counted from 1.
 */
public final class PageProgress {
	public final int current;
	public final int total;

	public PageProgress(int current, int total) {
		this.current = current;
		this.total = total;
	}
}
