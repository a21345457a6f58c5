/*
 * Connects the controller's seek bar to its player. Dragging seeks as the bar moves and stops the
 * periodic progress messages, and releasing the bar refreshes the display and starts those
 * messages again.
 */
package unnamed;

import android.widget.SeekBar;

import com.beldarex.gsiebook.CustomMediaController;
import com.beldarex.gsiebook.R;

public final class MediaControllerSeekListener implements SeekBar.OnSeekBarChangeListener {
    final CustomMediaController controller;

    public MediaControllerSeekListener(CustomMediaController controller) {
        this.controller = controller;
    }

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {
        // Only changes made by the user cause a seek; progress that the code sets itself is
        // ignored here.
        if (fromuser) {

            // The bar is treated as running from 0 to 1000, so a duration of 200000 ms with
            // progress 250 seeks to 50000 ms.
            long duration = controller.player.getDuration();

            // Doing the multiplication in long keeps duration times progress from overflowing an
            // int for tracks longer than about 35 minutes.
            long newPosition = duration * progress / 1000L;

            controller.handler.removeMessages(2);

            controller.player.seekTo((int) newPosition);

            if (controller.videoInfoView != null) {
                controller.videoInfoView.setText(controller.formatTime((int) newPosition) + " / "
                        + controller.formatTime((int) duration));
            }
        }
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
        // 3600000 ms is one hour, far longer than the 3000 used elsewhere, and it is passed for
        // the length of a drag.
        controller.show(3600000);

        controller.dragging = true;

        controller.handler.removeMessages(2);
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
        controller.dragging = false;
        CustomMediaController.updateProgress(controller);

        if ((controller.rootView != null) && (controller.playPauseButton != null)) {
            if (controller.player.isPlaying())
                controller.playPauseButton
                        .setBackgroundResource(R.drawable.pausebutton_selector);
            else {
                controller.playPauseButton
                        .setBackgroundResource(R.drawable.playbutton_selector);
            }
        }

        controller.show(3000);

        // Sending message 2 restarts the progress loop that MediaControllerHandler reschedules
        // each second.
        controller.handler.sendEmptyMessage(2);
    }
}
