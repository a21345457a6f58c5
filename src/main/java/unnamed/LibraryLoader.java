/*
 * Constructing one stores the new instance in LibraryState.current; the context and owner
 * arguments are accepted but not used.
 */
package unnamed;

import android.content.Context;

/**
 * Marks the process's library state as set up (LibraryState.current), so the sync service and the
 * reader create it only once. The owner names the part that first needed it.
 */
public final class LibraryLoader extends LibraryState {

	public LibraryLoader(Context context, String owner) {
		current = this;
	}
}
