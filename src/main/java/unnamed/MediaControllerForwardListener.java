/*
 * Jumps the controller's player 15 seconds forward, refreshes the progress display, and calls
 * show(3000) on the controller.
 */
package unnamed;

import android.view.View;

import com.beldarex.gsiebook.CustomMediaController;

public final class MediaControllerForwardListener implements View.OnClickListener {
    final CustomMediaController controller;

    public MediaControllerForwardListener(CustomMediaController controller) {
        this.controller = controller;
    }

    public final void onClick(View v) {
        int pos = controller.player.getCurrentPosition();
        // Example: from a position of 42000 ms, the seek target becomes 57000 ms.
        pos += 15000;
        controller.player.seekTo(pos);
        CustomMediaController.updateProgress(controller);

        controller.show(3000);
    }
}
