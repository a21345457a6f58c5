package unnamed;

import android.view.View;

import com.beldarex.gsiebook.RendererActivity;

public final class ShowPopupMenuClickListener implements View.OnClickListener {
	final RendererActivity activity;
	final OptionsMenu panel;
	
	public ShowPopupMenuClickListener(RendererActivity activity, OptionsMenu panel) {
		this.activity = activity;
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		// Closes this panel first so it and the popup menu are not open together.
		panel.dismiss();
		activity.showPopupMenu();
	}
}
