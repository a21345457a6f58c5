/*
 * Dialog button listener that hides the soft keyboard shown for a text field, then puts the
 * bookshelf activity back into mode 1.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.beldarex.gsiebook.shelf.BookShelfPagerActivity;

public final class HideKeyboardCancelListener implements android.content.DialogInterface.OnClickListener {
	final EditText textField;
	final BookShelfPagerActivity activity;

	public HideKeyboardCancelListener(BookShelfPagerActivity bookshelfpageractivity, EditText edittext) {
		activity = bookshelfpageractivity;
		textField = edittext;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(textField.getWindowToken(), 0);
		activity.setMode(1);
	}
}
