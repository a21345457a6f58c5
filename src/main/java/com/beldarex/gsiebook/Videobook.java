package com.beldarex.gsiebook;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.beldarex.common.GSiDataSource;

import java.io.File;
import java.io.IOException;

import unnamed.AppInitializer;
import unnamed.ServerConfig;
import unnamed.VideobookCloseListener;

public class Videobook extends GSiBaseActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    /**
     * String resource id that onError picks for the alert message.
     */
    int errorMessageRes;
    private Uri videoUri;
    private CustomVideoView videoView;
    private CustomMediaController mediaController;
    private String filePath;
    /**
     * Copied from the "book_bWifiContent" extra. Zero means a plain local file that is
     * canonicalised and checked for existence. Any other value gets ".wifi" appended to the path
     * and skips the existence check in onError.
     */
    private int wifiContent;
    /**
     * Playback position in ms to restore. -1 means nothing to restore, so the first resume does
     * not seek; onPause sets it to 0 or more, and onResume seeks and resets it to -1.
     */
    private int positionWhenPaused = -1;
    /**
     * Whether playback was running when onPause ran; a later onResume keeps the video paused if
     * this is false.
     */
    private boolean wasPlaying = false;
    /**
     * Lets onResume skip its reopen step the first time, when the system's own onStart has just
     * opened the video.
     */
    private boolean firstResume = true;

    public Videobook() {
        this.wifiContent = 0;
    }

    /**
     * Closes the activity when playback reaches its end.
     */
    public void onCompletion(MediaPlayer mediaPlayer) {
        finish();
    }

    public void onCreate(Bundle savedInstanceState) {
        Intent intent;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videobook);
        // Sensor landscape: video stays landscape but may flip between the two landscape sides.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        this.videoView = (CustomVideoView) findViewById(R.id.video_view);
        intent = getIntent();
        this.wifiContent = intent.getIntExtra("book_bWifiContent", 0);
        this.filePath = getIntent().getData().getPath();
        // Local paths are canonicalised, which resolves symbolic links and "..". If that throws,
        // the raw path is kept.
        if (this.wifiContent == 0) {
            File file = new File(this.filePath);
            try {
                this.filePath = file.getCanonicalPath();
            } catch (IOException e) {
            }
        } else {
            this.filePath += ".wifi";
        }
        this.videoUri = Uri.parse("http://127.0.0.1:" + ServerConfig.port + "/" + Uri.encode(this.filePath.substring(1)));
        this.mediaController = (CustomMediaController) findViewById(R.id.customMediaController);
        CustomVideoView view = this.videoView;
        CustomMediaController controller = this.mediaController;
        // hide the controller that was attached before
        if (view.mediaController != null) {
            CustomMediaController previous = view.mediaController;
            if (previous.anchorView != null && previous.shown) {
                try {
                    // Pending messages with what 2 are dropped from the old controller's handler,
                    // so they cannot run against a hidden controller; shown is cleared even if
                    // hiding threw.
                    previous.handler.removeMessages(2);
                    previous.setVisibility(View.GONE);
                } catch (IllegalArgumentException e) {
                    Log.w("MediaController", "already removed");
                }
                previous.shown = false;
            }
        }
        // The new controller is stored on the view before attachController, which works from
        // view.mediaController.
        view.mediaController = controller;
        view.attachController();
        // The activity itself receives completion, error and prepared events from the view.
        this.videoView.completionListener = this;
        this.videoView.errorListener = this;
        this.videoView.preparedListener = this;
        // The "book_bOtherContent" extra preselects the controller's back button.
        if (intent.getBooleanExtra("book_bOtherContent", false)) {
            this.mediaController.backButtonSelected = true;
        }
    }

    /**
     * Id 100 is an indeterminate, non-cancelable loading spinner. onResume shows it, and
     * onPrepared or onError dismisses it. Other ids fall through to the base class.
     */
    protected Dialog onCreateDialog(int dialogType) {
        switch (dialogType) {
            case 100:
                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setTitle("");
                progressDialog.setMessage(getString(R.string.TK_LOADING));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                return progressDialog;
            default:
                return super.onCreateDialog(dialogType);
        }
    }

    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        try {
            // dismissDialog throws if dialog 100 was never shown, so failures are swallowed and
            // the error alert is still built.
            dismissDialog(100);
        } catch (Throwable th) {
        }
        // A missing local file wins over any player or status code; the check takes the path
        // without the ".N" content index (wifi content lies on the device, not here).
        if (this.wifiContent == 0 && !new File(this.filePath.replaceFirst("\\.\\d+$", "")).exists()) {
            this.errorMessageRes = R.string.GSI_ERR_FILENOTFOUND_EXCEPTION;
        } else {
            int errorCode;
            // Player code 200 maps straight to GSI_UNAUTHORIZED_MEDIA_PPI. Any other code reads
            // GSiDataSource.GetEFileStatus() instead: -4 IO, -5 no permission, -6 date-time, -7
            // PIN, -8 network, -9 timeout, -10 rights object, -11 database, -12 decoder, -13
            // date-time over ten. Any other status falls back to unauthorized; for example, status
            // -9 gives GSI_ERR_TIMEOUT_EXCEPTION.
            switch (what) {
                case 200:
                    this.errorMessageRes = R.string.GSI_UNAUTHORIZED_MEDIA_PPI;
                    break;
                default:
                    errorCode = GSiDataSource.GetEFileStatus();
                    if (errorCode != -4) {
                        if (errorCode != -5) {
                            if (errorCode != -6) {
                                if (errorCode != -7) {
                                    if (errorCode != -8) {
                                        if (errorCode != -9) {
                                            if (errorCode != -10) {
                                                if (errorCode != -11) {
                                                    if (errorCode != -12) {
                                                        if (errorCode != -13) {
                                                            this.errorMessageRes = R.string.GSI_UNAUTHORIZED_MEDIA_PPI;
                                                            break;
                                                        }
                                                        this.errorMessageRes = R.string.GSI_ERR_NODATETIMEPERMISSION_EXCEPTION_OVERTEN;
                                                        break;
                                                    }
                                                    this.errorMessageRes = R.string.GSI_ERR_EPUBDATADECODER_EXCEPTION;
                                                    break;
                                                }
                                                this.errorMessageRes = R.string.GSI_ERR_DATABASE_EXCEPTION;
                                                break;
                                            }
                                            this.errorMessageRes = R.string.GSI_ERR_ILLEGALRIGHTOBJECT_EXCEPTION;
                                            break;
                                        }
                                        this.errorMessageRes = R.string.GSI_ERR_TIMEOUT_EXCEPTION;
                                        break;
                                    }
                                    this.errorMessageRes = R.string.GSI_ERR_ILLEGALNETWORK_EXCEPTION;
                                    break;
                                }
                                this.errorMessageRes = R.string.GSI_ERR_NOPINPERMISSION_EXCEPTION;
                                break;
                            }
                            this.errorMessageRes = R.string.GSI_ERR_NODATETIMEPERMISSION_EXCEPTION;
                            break;
                        }
                        this.errorMessageRes = R.string.GSI_ERR_NOPERMISSION_EXCEPTION;
                        break;
                    }
                    this.errorMessageRes = R.string.GSI_ERR_IO_EXCEPTION;
                    break;
            }
        }
        // The alert is not cancelable, so the back key cannot dismiss it and only the OK button's
        // VideobookCloseListener closes it.
        new AlertDialog.Builder(this).setTitle(R.string.GSI_ERROR).setIcon(android.R.drawable.ic_dialog_alert).setMessage(this.errorMessageRes).setPositiveButton(R.string.GSI_OK, new VideobookCloseListener(this)).setCancelable(false).show();
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean handled;
        // The volume down and up keys move the player's own volume one step within
        // 0..10. At 0, down stays 0; at 10, up stays 10. Returning true keeps the system volume
        // unchanged.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            CustomMediaController controller = this.mediaController;
            int volume = controller.player.getVolumeLevel() - 1;
            if (volume > 10) {
                volume = 10;
            }
            int clamped = volume < 0 ? 0 : volume;
            controller.player.setVolumeLevel(clamped);
            // Each key press removes any queued message with what 1 and queues a new one 3000 ms
            // later. A run of presses therefore pushes that delayed action back, so it fires once,
            // 3 s after the last press.
            Message message = controller.handler.obtainMessage(1);
            controller.handler.removeMessages(1);
            controller.handler.sendMessageDelayed(message, 3000L);
            handled = true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            CustomMediaController controller = this.mediaController;
            int volume = controller.player.getVolumeLevel() + 1;
            if (volume > 10) {
                volume = 10;
            }
            int clamped = volume < 0 ? 0 : volume;
            controller.player.setVolumeLevel(clamped);
            Message message = controller.handler.obtainMessage(1);
            controller.handler.removeMessages(1);
            controller.handler.sendMessageDelayed(message, 3000L);
            handled = true;
        } else {
            // Other keys keep their default handling.
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    public void onPause() {
        // A pending seek's target is saved instead of the player's current position, so a seek the
        // player has not finished is not lost. With no prepared player the saved position is 0.
        this.positionWhenPaused = this.videoView.mediaPlayer != null && this.videoView.prepared ? this.videoView.seekPending ? this.videoView.seekTarget : this.videoView.mediaPlayer.getCurrentPosition() : 0;
        this.wasPlaying = this.videoView.mediaPlayer != null && this.videoView.prepared ? this.videoView.mediaPlayer.isPlaying() : false;
        CustomVideoView customVideoView = this.videoView;
        // The player is stopped, released and set to null here, so the next onStart must open a
        // fresh one through openVideo.
        if (customVideoView.mediaPlayer != null) {
            customVideoView.mediaPlayer.stop();
            customVideoView.mediaPlayer.release();
            customVideoView.mediaPlayer = null;
        }
        Log.d("VideoPlayer", "OnStop: mPositionWhenPaused = " + this.positionWhenPaused);
        Log.d("VideoPlayer", "OnStop: getDuration  = " + this.videoView.getDuration());
        super.onPause();
    }

    /**
     * Once prepared, the spinner is dismissed and one offline play is counted through
     * GSiDataSource.AddOfflineCount. If dismissDialog throws, the count is skipped and the error
     * is only printed.
     */
    public void onPrepared(MediaPlayer mediaPlayer) {
        try {
            dismissDialog(100);
            GSiDataSource.AddOfflineCount(getApplicationContext(), 1);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void onResume() {
        // The spinner is shown on every resume and stays up until onPrepared or onError dismisses
        // it.
        showDialog(100);
        if (this.firstResume) {
            this.firstResume = false;
        } else {
            // Later resumes call onStart again to reopen the player released in onPause. If the
            // video was not playing at pause time, any running playback is paused and the auto
            // start is cancelled.
            onStart();
            if (!this.wasPlaying) {
                CustomVideoView customVideoView = this.videoView;
                if (customVideoView.mediaPlayer != null && customVideoView.prepared && customVideoView.mediaPlayer.isPlaying()) {
                    customVideoView.mediaPlayer.pause();
                }
                customVideoView.startWhenReady = false;
            }
        }
        // The seek happens only after the reopen step, so it targets the newly opened player.
        if (this.positionWhenPaused >= 0) {
            this.videoView.seekTo(this.positionWhenPaused);
            this.positionWhenPaused = -1;
        }
        super.onResume();
    }

    public void onStart() {
        String[] fileList = new String[]{""};
        // App initialisation runs before each open of the video.
        AppInitializer.init(fileList, getApplicationContext());
        CustomVideoView customVideoView = this.videoView;
        customVideoView.videoUri = this.videoUri;
        // startWhenReady and pendingSeek are reset before openVideo, so state from an earlier open
        // does not carry over.
        customVideoView.startWhenReady = false;
        customVideoView.pendingSeek = 0;
        customVideoView.openVideo();
        customVideoView.requestLayout();
        customVideoView.invalidate();
        customVideoView.paused = false;
        // If the player is not prepared yet, startWhenReady asks the view to start once it is; a
        // prepared player starts right away.
        if (customVideoView.mediaPlayer == null || !customVideoView.prepared) {
            customVideoView.startWhenReady = true;
        } else {
            customVideoView.mediaPlayer.start();
            customVideoView.startWhenReady = false;
        }
        super.onStart();
    }

    /**
     * Leaving the app, for example with Home, ends the activity instead of keeping it to resume
     * later.
     */
    protected void onUserLeaveHint() {
        finish();
        super.onUserLeaveHint();
    }
}
