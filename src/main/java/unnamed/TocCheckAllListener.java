/*
 * Click listener for the contents screen that works as a two-step delete for the tab shown: the
 * first tap turns on selection mode in that tab's adapter, and the next tap deletes every checked
 * entry, reloads the tab and ends selection mode. Modes 1, 2 and 3 handle bookmarks, highlights
 * and annotations; any other mode does nothing. A null adapter skips the tap.
 */
package unnamed;

import android.util.SparseBooleanArray;
import android.view.View;

import com.obderex.gsiepub.TOCActivity;

public final class TocCheckAllListener implements View.OnClickListener {
	final TOCActivity activity;
	public TocCheckAllListener(
			final TOCActivity activity){
		this.activity = activity; 
	}
	public final void onClick(View view){
	    switch(activity.mode){
	    	case 1:
	    		if(activity.bookmarkAdapter != null) {
	    			// When the list is null, selection mode still ends, but nothing is deleted and
	    			// the tab is not reloaded.
	    			if(activity.bookmarkAdapter.selectionMode) {
	    				activity.bookmarkAdapter.selectionMode = false;
	    				if(activity.bookmarks != null) {
	    					SparseBooleanArray checked = activity.bookmarkAdapter.checkedItems;
	    					for(int i = 0; i < activity.bookmarks.size(); i++) {
	    						// Checked state is keyed by list index, and an index with no entry
	    						// counts as unchecked.
	    						if(checked.get(i, false)) {
	    							((Bookmark)activity.bookmarks.get(i)).delete();
	    						}
	    					}
	    					activity.loadTab();
	    				}
	    			} else {
	    				activity.bookmarkAdapter.selectionMode = true;
	    			}
	    			// The adapter is notified on both steps, so the rows redraw with or without
	    			// their check boxes.
	    			activity.bookmarkAdapter.notifyDataSetChanged();
	    		}
	    		break;
	    	case 2:
	    		if(activity.highlightAdapter != null) {
	    			if(activity.highlightAdapter.selectionMode) {
	    				activity.highlightAdapter.selectionMode = false;
	    				if(activity.highlights != null) {
	    					SparseBooleanArray checked = activity.highlightAdapter.checkedItems;
	    					for(int i = 0; i < activity.highlights.size(); i++) {
	    						if(checked.get(i, false)) {
	    							((Highlight)activity.highlights.get(i)).delete();
	    						}
	    					}
	    					activity.loadTab();
	    					// Highlights are drawn into the text pages, so the main view's caches
	    					// and bitmaps are cleared and repainted to drop the deleted marks.
	    					ReaderApp app = (ReaderApp)ReaderApp.getInstance();
	    					app.mainTextView.clearCaches();
	    					app.getViewWidget().clearBitmaps();
	    					app.getViewWidget().repaint();
	    				}
	    			} else {
	    				activity.highlightAdapter.selectionMode = true;
	    			}
	    			activity.highlightAdapter.notifyDataSetChanged();
	    		}
	    		break;
	    	case 3:
	    		if(activity.annotationAdapter != null) {
	    			if(activity.annotationAdapter.selectionMode) {
	    				activity.annotationAdapter.selectionMode = false;
	    				if(activity.annotations != null) {
	    					SparseBooleanArray checked = activity.annotationAdapter.checkedItems;
	    					for(int i = 0; i < activity.annotations.size(); i++) {
	    						if(checked.get(i, false)) {
	    							((Annotation)activity.annotations.get(i)).delete();
	    						}
	    					}
	    					activity.loadTab();
	    				}
	    			} else {
	    				activity.annotationAdapter.selectionMode = true;
	    			}
	    			activity.annotationAdapter.notifyDataSetChanged();
	    		}
	    		break;
	    }
	}
}
