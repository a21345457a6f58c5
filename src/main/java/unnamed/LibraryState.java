/*
 * Holds one static, publicly writable reference, which stays null until a loader sets it.
 */
package unnamed;

/**
 * The process's one library store, set once its loader has been created.
 */
public abstract class LibraryState {
	public static LibraryState current = null;
}
