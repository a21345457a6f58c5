/*
 * Shows a blocking error alert whose message comes from the viewer's errorMessageRes. Its only
 * button, OK, finishes the viewer through FinishOnOkClickListener.
 */
package unnamed;

import android.app.AlertDialog;

import com.beldarex.gsiebook.R;
import com.obderex.gsiepub.GSiEpubViewer;

public final class ErrorDialogRunnable implements Runnable {

	final GSiEpubViewer viewer;
	
	public ErrorDialogRunnable(GSiEpubViewer viewer)
	{
		this.viewer = viewer;
	}

	@Override
	public void run() {
		// setCancelable(false) keeps back or outside taps from dismissing the dialog, which leaves
		// OK as the only exit.
		new AlertDialog.Builder(viewer)
        .setTitle(R.string.GSI_ERROR)
        .setIcon(android.R.drawable.ic_dialog_alert)
        .setMessage(viewer.errorMessageRes)
        .setPositiveButton(R.string.GSI_OK, new FinishOnOkClickListener(this))
        .setCancelable(false)
        .show();
	}
}
