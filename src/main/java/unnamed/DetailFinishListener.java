/*
 * Closes the detail activity when its view is clicked, by calling finish.
 */
package unnamed;

import android.view.View;

import com.beldarex.gsiebook.DetailActivity;

public final class DetailFinishListener implements View.OnClickListener {
    final DetailActivity activity;

    public DetailFinishListener(DetailActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.finish();
    }
}
