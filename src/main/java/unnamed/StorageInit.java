/*
 * Constructor-only class that sets two static fields, so it must run before PrefOption or
 * BookCollection reads them.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

/**
 * Opens the stores the reader keeps its settings (PrefOption) and its books and marks
 * (BookCollection) in, once the application exists.
 */
public final class StorageInit {
	public StorageInit(Application application) {
		// MODE_PRIVATE keeps the preference file readable only by this app.
		PrefOption.store = application.getSharedPreferences("reader_settings", Context.MODE_PRIVATE);
		BookCollection.context = application;
	}
}
