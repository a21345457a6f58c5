/*
 * Finishes setup once the video view's player is prepared: it marks the view prepared, notifies
 * the view's listener, enables the controller and sets the music stream volume, then applies any
 * pending seek and start. When the video has a known size, those last steps wait until the surface
 * matches that size, and VideoSurfaceCallback.surfaceChanged carries them out instead.
 */
package unnamed;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.beldarex.gsiebook.CustomVideoView;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final CustomVideoView view;

    public VideoPreparedListener(CustomVideoView view) {
        this.view = view;
    }

    // called when Media PLayer is ready for playback
    public final void onPrepared(MediaPlayer mp) {
        view.prepared = true;
        if (view.preparedListener != null) {
            view.preparedListener.onPrepared(view.mediaPlayer);
        }
        if (view.mediaController != null) {
            view.mediaController.setEnabled(true);
        }

        // set initial volume
        float volume = view.volume / 10.0f;

        int maxVol = view.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        view.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (volume * maxVol), 0);

        // The player's own gain is set to full on both channels, so loudness depends only on the
        // stream volume set just above.
        view.mediaPlayer.setVolume(1.0f, 1.0f);

        view.videoWidth = mp.getVideoWidth();
        view.videoHeight = mp.getVideoHeight();

        // A zero dimension means no video size is known, as with audio only, so there is no
        // surface size to wait for and the seek and start run right away.
        if ((view.videoWidth == 0) || (view.videoHeight == 0)) {
            // no video size yet

            if (view.pendingSeek != 0) {
                view.mediaPlayer.seekTo(view.pendingSeek);
                view.pendingSeek = 0;
            }
            if (view.startWhenReady) {
                // start playback
                view.paused = false;
                if ((view.mediaPlayer != null) && view.prepared) {
                    view.mediaPlayer.start();
                    view.startWhenReady = false;
                } else {
                    view.startWhenReady = true;
                }
                view.startWhenReady = false;
            }

        } else {

            // set correct size before starting
            view.getHolder().setFixedSize(view.videoWidth, view.videoHeight);

            // surface not yet at the video size
            if ((view.surfaceWidth != view.videoWidth) || (view.surfaceHeight != view.videoHeight)) {
                // Returning here leaves pendingSeek and startWhenReady untouched, for
                // surfaceChanged to apply once the surface reports the video size.
                return;
            }

            if (view.pendingSeek != 0) {
                view.mediaPlayer.seekTo(view.pendingSeek);
                view.pendingSeek = 0;
            }

            if (view.startWhenReady) {
                // nothing pending, just start
                view.paused = false;
                if ((view.mediaPlayer != null) && view.prepared) {
                    view.mediaPlayer.start();
                    view.startWhenReady = false;
                } else {
                    view.startWhenReady = true;
                }
                view.startWhenReady = false;
                if (view.mediaController != null) {
                    view.mediaController.show(3000);
                }
            } else if (!((view.mediaPlayer != null) && view.prepared && view.mediaPlayer.isPlaying())
                    && ((view.pendingSeek != 0)
                            || (((view.mediaPlayer != null) && view.prepared
                                    ? (view.seekPending ? view.seekTarget : view.mediaPlayer.getCurrentPosition())
                                    : 0) > 0))) {
                // not playing, but may have pending seek; show controller
                if (view.mediaController != null) {
                    // This branch is reached when playback was not requested and the player is not
                    // playing, but there is a pending seek or a position past 0, where the
                    // position is seekTarget while a seek is pending.
                    view.mediaController.show(0);
                }
            }
        }
    }
}
