/*
 * A one-method callback that takes the search text as a String.
 */
package unnamed;

/**
 * Receives the text typed into the shelf's search header.
 */
public interface QueryListener {
	void onSearchTextChanged(String text);
}
