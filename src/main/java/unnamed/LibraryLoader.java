package unnamed;

import android.content.Context;

/**
 * Loads the library store for the process and makes it LibraryState.current. The owner names
 * the part that first needed it (the sync service or the reader).
 */
public final class LibraryLoader extends LibraryState {
	public final Context context;
	public final String owner;

	public LibraryLoader(Context context, String owner) {
		this.context = context.getApplicationContext();
		this.owner = owner;
		current = this;
	}
}
