/*
 * Cancel button of the search input dialog: it cancels the dialog and toggles the soft keyboard.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

import com.beldarex.gsiebook.RendererActivity;

public final class SearchDialogCancelListener implements
		DialogInterface.OnClickListener{
	final RendererActivity activity;
	final InputMethodManager inputManager;

	public SearchDialogCancelListener(RendererActivity activity,
			InputMethodManager inputManager) {
		this.activity = activity;
		this.inputManager = inputManager;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		// toggleSoftInput flips the keyboard's current state, so a keyboard left showing by the
		// dialog is hidden here.
		inputManager.toggleSoftInput(
				InputMethodManager.SHOW_IMPLICIT, 0);
	}
}
