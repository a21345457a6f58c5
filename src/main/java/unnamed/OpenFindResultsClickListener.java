/*
 * Opens the find results screen from the viewer with an explicit intent. The result comes back
 * through the viewer's onActivityResult.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.obderex.gsiepub.FindResultActivity;
import com.obderex.gsiepub.GSiEpubViewer;

public final class OpenFindResultsClickListener implements View.OnClickListener {

	
	final GSiEpubViewer viewer;
	
	public OpenFindResultsClickListener(GSiEpubViewer viewer)
	{
		this.viewer = viewer;
	}

	@Override
	public final void onClick(View v) {
		//open find result activity
        Intent intent = new Intent();
        intent.setClass(viewer, FindResultActivity.class);
        // Request code 3 is what the viewer's onActivityResult receives to tell this result apart
        // from others.
        viewer.startActivityForResult(intent, 3);
	}
}
