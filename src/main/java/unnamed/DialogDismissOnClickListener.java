/*
 * Button listener bound to one dialog: any click on the attached view dismisses that dialog,
 * regardless of which view it is.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

final class DialogDismissOnClickListener implements android.view.View.OnClickListener {

	final Dialog dialog;
	final ShelfGridAdapter adapter;

	DialogDismissOnClickListener(ShelfGridAdapter shelfgridadapter, Dialog dialog) {
		adapter = shelfgridadapter;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
