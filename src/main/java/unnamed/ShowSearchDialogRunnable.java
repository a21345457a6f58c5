/*
 * Builds and shows the search progress dialog for a SearchTask, only when its mode is nonzero and
 * no dialog exists yet, with the task acting as both the cancel listener and the Cancel button
 * listener.
 */
package unnamed;

import android.app.AlertDialog;
import android.util.Log;

import com.beldarex.gsiebook.R;

final class ShowSearchDialogRunnable implements Runnable{
	final SearchTask searchTask;

	ShowSearchDialogRunnable(SearchTask searchTask) {
		this.searchTask = searchTask;
	}

	@Override
	public final void run() {
		if (searchTask.mode != 0 && searchTask.dialog == null){
			String searchTitle = searchTask.activity.getString(R.string.GSI_SEARCH_FOR);
			// Fills the %1$s placeholder by plain text replacement, not String.format, so any
			// other format codes in the string stay as written.
			searchTitle = searchTitle.replace("%1$s", searchTask.text);
            String searchMsg = searchTask.activity.getString(R.string.GSI_SEARCHING_ON);
            searchMsg = searchMsg.replace("%1$s", String.valueOf(searchTask.targetPage));
            AlertDialog dialog = new AlertDialog.Builder(searchTask.activity).setTitle(searchTitle)
                    .setMessage(searchMsg).setCancelable(true)
                    .setNegativeButton(R.string.GSI_CANCEL, searchTask).create();
    		dialog.setOnCancelListener(searchTask);
			// Storing the dialog on the task stops a later post of this runnable from opening a
			// second one.
			searchTask.dialog = dialog;
            searchTask.dialog.show();
    		Log.d("gsiebook", "setting dialog");
		}
	}
}
