/*
 * Click handler for a dialog shown over a RendererActivity. It changes that activity's page view
 * and closes the dialog, and nothing else.
 */
package unnamed;

import android.content.DialogInterface;

import com.beldarex.gsiebook.RendererActivity;

public final class ReadModeDialogListener implements
		android.content.DialogInterface.OnClickListener {
	final RendererActivity activity;

	public ReadModeDialogListener(RendererActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Applies page view mode 0, then closes the dialog whichever item was chosen.
		activity.pageView.setMode(0);
		dialog.dismiss();
	}
}
