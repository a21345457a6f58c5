/*
 * Works with ShelfGridAdapter through its static dialog helpers, which run on the UI thread before
 * and after the background loop.
 */
package unnamed;

import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;

/**
 * Deletes the given paths off the UI thread behind the deleting dialog, then dismisses it.
 */
final class DeleteFilesTask extends AsyncTask {
	final ShelfGridAdapter adapter;

	DeleteFilesTask(ShelfGridAdapter shelfgridadapter) {
		this(shelfgridadapter, (byte) 0);
	}

	private DeleteFilesTask(ShelfGridAdapter shelfgridadapter, byte unused) {
		adapter = shelfgridadapter;
	}

	@Override
	protected final Object doInBackground(Object params[]) {
		// Only the first list passed to execute is read, and each entry is cast to String, so it
		// must hold path strings.
		ArrayList[] lists = (ArrayList[]) params;
		for (int i = 0; i < lists[0].size(); i++)
		{
			String path = (String)lists[0].get(i);
			File file = new File(path);
			if (file.exists())
				file.delete();
		}

		// The result is true whatever delete returned for each file.
		return Boolean.valueOf(true);
	}

	@Override
	protected final void onPostExecute(Object result) {
		ShelfGridAdapter.dismissProgressDialog(adapter);
		super.onPostExecute(result);
	}

	@Override
	protected final void onPreExecute() {
		ShelfGridAdapter.showDeletingDialog(adapter);
		super.onPreExecute();
	}
}
