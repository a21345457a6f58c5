/*
 * Dialog click listener that switches the renderer activity's page view to mode 1, the same mode
 * MarkTextClickListener sets after text extraction, and then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.beldarex.gsiebook.RendererActivity;

public final class MarkModeDialogListener implements
		android.content.DialogInterface.OnClickListener {
	final RendererActivity activity;

	public MarkModeDialogListener(RendererActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Applies page view mode 1, then closes the dialog whichever item was chosen.
		activity.pageView.setMode(1);
		dialog.dismiss();
	}
}
