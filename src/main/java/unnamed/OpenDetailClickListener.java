/*
 * Closes the options panel if it is open, then reuses the reader's own launch intent to open
 * DetailActivity, adding the table of contents from buildToc and the book id, and waits for a
 * result under request code 0.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.beldarex.gsiebook.DetailActivity;
import com.beldarex.gsiebook.RendererActivity;
import com.beldarex.gsiebook.lib.Outline;

import java.util.ArrayList;

public final class OpenDetailClickListener implements View.OnClickListener {
	final RendererActivity activity;

	public OpenDetailClickListener(RendererActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.optionsShown) {
			activity.setOptionsShown(false);
		}
		ArrayList pdfTocList = activity.buildToc((Outline) null);
		Intent intent = activity.getIntent();
		intent.setClass(activity, DetailActivity.class);
		// getExtras returns null for an intent without extras, so the launch intent must have
		// carried extras for putParcelableArrayList to work.
		Bundle bundle = intent.getExtras();
		bundle.putParcelableArrayList("TOC", pdfTocList);
		String aliasId = activity.bookId;
		bundle.putString("bookid", aliasId);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 0);
	}
}
