/*
 * Click handler that hands every tap to the detail activity's resetList; which view was clicked
 * plays no part.
 */
package unnamed;

import android.view.View;

import com.beldarex.gsiebook.DetailActivity;

public final class DetailTocClickListener implements View.OnClickListener {
    final DetailActivity activity;

    public DetailTocClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Resets the list through the activity on click.
     */
    public final void onClick(View v) {
        activity.resetList();
    }
}
