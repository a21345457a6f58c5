/*
 * Toggles the controller's player between playing and paused, then sets the matching button image
 * and calls show(3000) on the controller.
 */
package unnamed;

import android.view.View;

import com.beldarex.gsiebook.CustomMediaController;
import com.beldarex.gsiebook.R;

public final class MediaControllerPlayPauseListener implements View.OnClickListener {
    final CustomMediaController controller;

    public MediaControllerPlayPauseListener(CustomMediaController controller) {
        this.controller = controller;
    }

    public final void onClick(View v) {
        if (controller.player.isPlaying())
            controller.player.pause();
        else
            controller.player.start();

        if ((controller.rootView != null) && (controller.playPauseButton != null)) {
            // The player state is read again after the toggle, so the button reflects the player's
            // resulting state rather than the request.
            if (controller.player.isPlaying())
                controller.playPauseButton.setBackgroundResource(R.drawable.pausebutton_selector);
            else {
                controller.playPauseButton.setBackgroundResource(R.drawable.playbutton_selector);
            }

        }

        controller.show(3000);
    }
}
