/*
 * Click listener that dismisses the dialog it was built with, whatever view was clicked.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
	final Dialog dialog;
	final ShelfGridAdapter adapter;

	DialogDismissListener(ShelfGridAdapter shelfgridadapter, Dialog dialog) {
		adapter = shelfgridadapter;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
