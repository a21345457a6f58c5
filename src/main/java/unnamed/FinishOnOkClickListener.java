/*
 * Closes the viewer that owns the error dialog when its OK button is pressed, whatever button id
 * arrives.
 */
package unnamed;

import android.content.DialogInterface;

final class FinishOnOkClickListener implements DialogInterface.OnClickListener {

	final ErrorDialogRunnable owner;
	
	FinishOnOkClickListener(ErrorDialogRunnable owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int id) {
		owner.viewer.finish();	
	}
}
