/*
 * Launches the Videobook activity for the current book's movie, with a gvibook URI built from the
 * book code and movie index, and copies two content flags from the reader's launch intent.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.beldarex.common.GSiDataSource;
import com.beldarex.gsiebook.RendererActivity;
import com.beldarex.gsiebook.Videobook;

public final class OpenVideobookClickListener implements View.OnClickListener {
	final RendererActivity activity;

	public OpenVideobookClickListener(RendererActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String value = "gvibook://" + activity.bookCode + "."
				+ activity.movieIndex;
		Uri valueUri = Uri.parse(value);

		Intent launchIntent = new Intent();
		// The defaults, false and 0, apply when the reader was started without these extras.
		launchIntent.putExtra("book_bOtherContent",
				activity.getIntent().getBooleanExtra("book_bOtherContent",
						false));
		launchIntent.putExtra("book_bWifiContent", activity.getIntent()
				.getIntExtra("book_bWifiContent", 0));
		GSiDataSource.getPermissionStatus(activity.bookCode,
				activity.getApplicationContext());
		launchIntent.setClass(activity, Videobook.class);
		launchIntent.setData(valueUri);
		activity.startActivity(launchIntent);
	}
}
