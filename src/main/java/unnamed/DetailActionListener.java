package unnamed;

import android.view.View;

import com.beldarex.gsiebook.DetailActivity;

public final class DetailActionListener implements View.OnClickListener {
    final DetailActivity activity;

    public DetailActionListener(DetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Resets the list through the activity on click.
     */
    public final void onClick(View v) {
        activity.resetList();
    }
}
