/*
 * Runs when the dialog is confirmed and writes the entered text into the user_define column for
 * every book path selected on the pager's current page. It does this through ContentResolver
 * updates to the books URI, then sends one change notification, refreshes both page adapters,
 * hides the keyboard and resets the shelf's mode.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.beldarex.gsiebook.shelf.BookShelfPagerActivity;

import java.util.ArrayList;

/**
 * Stores the entered text as user_define for every book selected on the current page.
 */
public final class AddToFolderListener implements android.content.DialogInterface.OnClickListener {

	final BookShelfPagerActivity activity;
	final EditText textField;

	public AddToFolderListener(BookShelfPagerActivity bookshelfpageractivity, EditText edittext) {
		activity = bookshelfpageractivity;
		textField = edittext;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		// The text is stored exactly as entered, including when it is empty.
		String folderName = textField.getText().toString();
		ShelfPagerAdapter shelfpageradapter = activity.pagerAdapter;
		// The selected paths come only from the list adapter of the page that is currently shown;
		// selections on the other page are not touched.
		ArrayList selectedPaths = shelfpageradapter.listAdapters[shelfpageradapter.currentPage].getSelectedPaths();
		ContentResolver contentresolver = activity.getContentResolver();
		// One provider update runs per selected path, and each logs its row count. An empty
		// selection updates nothing.
		for (i = 0; i < selectedPaths.size(); i++) {
			String path = (String)selectedPaths.get(i);
			String selectionArgs[] = (new String[] {
				path
			});
			android.content.ContentValues contentvalues = new ContentValues();
			contentvalues.put("user_define", folderName);
			// Each path is matched through the file_path column, and the logged count shows how
			// many rows the provider changed for that path.
			Log.d("gsiebook", (new StringBuilder()).append(contentresolver.update(BookProviderConstants.booksUri, contentvalues, "file_path=?;", selectionArgs)).append(" rows updated").append(DatabaseUtils.sqlEscapeString(path)).toString());
		}

		// A single change notification follows all updates, even when no rows changed.
		contentresolver.notifyChange(BookProviderConstants.booksUri, null);
		// Clears selection mode on both pages before the keyboard is hidden and the mode is reset.
		activity.pagerAdapter.refreshAdapters();
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(textField.getWindowToken(), 0);
		// Runs last, after the adapters have been refreshed and the keyboard hidden.
		BookShelfPagerActivity.resetMode(activity);
	}
}
