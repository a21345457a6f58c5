/*
 * Finishes the activity hosting the controller; the cast requires the controller's context to be
 * an Activity and throws ClassCastException otherwise.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.beldarex.gsiebook.CustomMediaController;

/**
 * The controller's back button leaves the video screen.
 */
public final class MediaControllerBackListener implements View.OnClickListener {
    final CustomMediaController controller;

    public MediaControllerBackListener(CustomMediaController controller) {
        this.controller = controller;
    }

    public final void onClick(View v) {
        ((Activity) controller.getContext()).finish();
    }
}
