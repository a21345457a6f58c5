/*
 * Single callback through which the pull view passes its empty view to the inner list.
 */
package unnamed;

import android.view.View;

/**
 * Inner list of a pull-to-refresh view: sets its own empty view on the pull view's behalf.
 */
public interface EmptyViewHost {
	void applyEmptyView(View emptyView);
}
