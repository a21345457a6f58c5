/*
 * Click handler whose onClick does nothing, so a view it is set on accepts clicks with no effect.
 */
package unnamed;

import android.view.View;

import com.beldarex.gsiebook.RendererActivity;

public final class EmptyClickListener implements View.OnClickListener {
	final RendererActivity activity;

	public EmptyClickListener(RendererActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
	}
}
