/*
 * Moves the controller's player back 5 seconds, refreshes the progress display, and calls
 * show(3000) on the controller.
 */
package unnamed;

import android.view.View;

import com.beldarex.gsiebook.CustomMediaController;

public final class MediaControllerRewindListener implements View.OnClickListener {
    final CustomMediaController controller;

    public MediaControllerRewindListener(CustomMediaController controller) {
        this.controller = controller;
    }

    public final void onClick(View v) {
        int pos = controller.player.getCurrentPosition();
        // Example: from a position of 12000 ms, the seek target becomes 7000 ms.
        pos -= 5000;
        controller.player.seekTo(pos);
        CustomMediaController.updateProgress(controller);

        controller.show(3000);
    }
}
