/*
 * Saves the tapped view's tag as the crossed-color preference, makes the page view reload its
 * preferences, and shows the circle menu again.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

import com.beldarex.gsiebook.RendererActivity;

public final class CrossedColorClickListener implements View.OnClickListener {
	final RendererActivity activity;

	public CrossedColorClickListener(RendererActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		SharedPreferences settings = activity.getSharedPreferences(
				"preference", Activity.MODE_PRIVATE);
		// String.valueOf turns a null tag into the text "null" rather than throwing.
		String settingTag = String.valueOf(v.getTag());
		settings.edit().putString("reader_setting_crossed_color_value",
				settingTag).commit();
		activity.pageView.reloadPreferences(activity.getApplicationContext());
		activity.setCircleMenuShown(true);
	}
}
