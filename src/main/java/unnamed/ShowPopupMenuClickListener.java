/*
 * Click listener that switches from the options menu to the renderer activity's popup menu, in the
 * order dismiss, then show.
 */
package unnamed;

import android.view.View;

import com.beldarex.gsiebook.RendererActivity;

public final class ShowPopupMenuClickListener implements View.OnClickListener {
	/**
	 * Kept only for the showPopupMenu call.
	 */
	final RendererActivity activity;
	final OptionsMenu menu;
	
	public ShowPopupMenuClickListener(RendererActivity activity, OptionsMenu menu) {
		this.activity = activity;
		this.menu = menu;
	}

	@Override
	public final void onClick(View v) {
		// Closes the options menu first so it and the popup menu are not open together.
		menu.dismiss();
		activity.showPopupMenu();
	}
}
