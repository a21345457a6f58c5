package unnamed;

import android.view.View;
import android.widget.Toast;

import com.beldarex.gsiebook.R;
import com.obderex.gsiepub.GSiEpubViewer;
import com.obderex.ui.android.view.ZLAndroidWidget;

public final class BookmarkAddClickListener implements View.OnClickListener {

	final GSiEpubViewer viewer;
	final OptionsMenu menu;
	
	public BookmarkAddClickListener(GSiEpubViewer viewer, OptionsMenu menu)
	{
		this.viewer = viewer;
		this.menu = menu;
	}

	@Override
	public final void onClick(View v) {
		
        // The toast is shown first. The menu is dismissed last, after the widget call and the
        // hiding of the controls.
        Toast.makeText(viewer, viewer.getResources().getString(R.string.GSI_MARK_ADD_NOTIFY), Toast.LENGTH_SHORT).show();
        
        ((ZLAndroidWidget)((ReaderApp)ReaderApp.getInstance()).getViewWidget()).setTouchMode(2);
        
        viewer.setControlsHidden(true);
        menu.dismiss();
	}
}
