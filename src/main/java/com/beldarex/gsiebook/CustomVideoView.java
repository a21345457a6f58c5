/*
 * Wraps an Android MediaPlayer in a SurfaceView and exposes it through PlayerControl so that
 * CustomMediaController can drive it. openVideo needs both videoUri and surfaceHolder to be set.
 * It then builds a new player, registers the listener objects created in the constructor and
 * starts an asynchronous prepare. Until prepared is true, start only records startWhenReady,
 * seekTo only stores pendingSeek, and the getters return 0, -1 or false. attachController binds
 * mediaController to this view, rebuilds its layout and enables it only when prepared. Key, touch
 * and trackball input toggle playback or the controller, and onMeasure fits the surface to the
 * video's aspect ratio.
 */
package com.beldarex.gsiebook;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.IOException;

import unnamed.PlayerControl;
import unnamed.VideoBufferingListener;
import unnamed.VideoCompletionListener;
import unnamed.VideoErrorListener;
import unnamed.VideoPreparedListener;
import unnamed.VideoSeekCompleteListener;
import unnamed.VideoSizeChangedListener;
import unnamed.VideoSurfaceCallback;

public class CustomVideoView extends SurfaceView implements PlayerControl {
	public String logTag;

	Uri videoUri;
	public SurfaceHolder surfaceHolder;
	public MediaPlayer mediaPlayer;

	public int videoWidth;
	public int videoHeight;
	public int surfaceWidth;
	public int surfaceHeight;
	/**
	 * Cached duration in milliseconds, where -1 means unknown. It is reset by openVideo and
	 * whenever getDuration runs without a prepared player.
	 */
	private int duration;
	/**
	 * Position reported by getCurrentPosition while seekPending is true, so the progress bar shows
	 * the requested spot instead of the old one during a seek.
	 */
	public int seekTarget;
	public int bufferPercent;
	/**
	 * A seek requested before the player was prepared. It is kept here instead of being sent to
	 * the player.
	 */
	public int pendingSeek;
	public boolean seekPending;
	/**
	 * Set when start is called before the player is ready, and cleared by pause or by a real
	 * start.
	 */
	public boolean startWhenReady;
	/**
	 * Level on a 0..10 scale, loaded from the GSieBook preferences with a default of 5.
	 */
	public int volume;
	public boolean prepared;
	public boolean paused;

	public MediaPlayer.OnCompletionListener completionListener;
	public CustomMediaController mediaController;
	public MediaPlayer.OnErrorListener errorListener;
	public MediaPlayer.OnPreparedListener preparedListener;
	MediaPlayer.OnVideoSizeChangedListener videoSizeListener;
	MediaPlayer.OnPreparedListener internalPreparedListener;
	private MediaPlayer.OnCompletionListener internalCompletionListener;
	private MediaPlayer.OnErrorListener internalErrorListener;
	private MediaPlayer.OnBufferingUpdateListener bufferingListener;
	private MediaPlayer.OnSeekCompleteListener seekCompleteListener;
	SurfaceHolder.Callback surfaceCallback;

	public AudioManager audioManager;

	public CustomVideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

		initVideoView();
	}

	/**
	 * Creates each internal listener once per view, bound to this view, so that openVideo can
	 * register the same instances on every new MediaPlayer.
	 */
	public CustomVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		logTag = "VideoView";
		surfaceHolder = null;
		mediaPlayer = null;
		videoSizeListener = new VideoSizeChangedListener(this);
		internalPreparedListener = new VideoPreparedListener(this);
		internalCompletionListener = new VideoCompletionListener(this);
		internalErrorListener = new VideoErrorListener(this);
		bufferingListener = new VideoBufferingListener(this);
		seekCompleteListener = new VideoSeekCompleteListener(this);
		surfaceCallback = new VideoSurfaceCallback(this);

		initVideoView();
	}

	private void initVideoView() {
		videoWidth = 0;
		videoHeight = 0;

		SharedPreferences settings = getContext().getSharedPreferences("GSieBook", Context.MODE_PRIVATE);
		volume = settings.getInt("Volume", 5);

		// The callback object is built in the three-argument constructor before this method runs,
		// so it is non-null here.
		getHolder().addCallback(surfaceCallback);
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();

		audioManager = (AudioManager) getContext().getSystemService(
				Context.AUDIO_SERVICE);
	}

	@Override
	public final void start() {
		paused = false;
		if ((mediaPlayer != null) && prepared) {
			mediaPlayer.start();
			startWhenReady = false;
		} else {
			startWhenReady = true;
		}
	}

	@Override
	public final void seekTo(int msec) {
		if ((mediaPlayer != null) && prepared) {

			seekPending = true;
			seekTarget = msec;
			Log.d("Seekto", "Seekto begin:" + String.valueOf(seekTarget));
			mediaPlayer.seekTo(msec);
		} else {
			pendingSeek = msec;
		}
	}

	@Override
	public final void pause() {
		if ((mediaPlayer != null) && prepared) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
		}

		startWhenReady = false;
	}

	@Override
	public final void setVolumeLevel(int level) {
		// Sets the volume level. Values outside 0..10 are ignored. The
		// level is persisted, then scaled to the music stream with truncation, e.g. level 5 with a
		// stream max of 15 gives 7.
		if ((level < 0) || (level > 10)) {
			return;
		}

		SharedPreferences settings = this.getContext().getSharedPreferences("GSieBook", Context.MODE_PRIVATE);
		settings.edit().putInt("Volume", level).commit();
		volume = level;

		// volume level 0..10 mapped onto the music stream's range
		int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float fraction = level / 10.0f;
		int adjustedVolume = (int) (max * fraction);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, adjustedVolume,
				0);
		// Sets the player's own gain to full, so loudness comes only from the music stream volume
		// set above.
		mediaPlayer.setVolume(1, 1);
	}

	@Override
	public final int getDuration() {
		if ((mediaPlayer != null) && prepared) {
			if (duration > 0) {
				return duration;
			} else {
				duration = mediaPlayer.getDuration();
				return duration;
			}
		} else {
			duration = -1;
			return duration;
		}
	}

	@Override
	public final int getCurrentPosition() {
		if (((mediaPlayer != null) && prepared)) {
			if (seekPending) {
				return seekTarget;
			} else {
				return mediaPlayer.getCurrentPosition();
			}
		} else {
			return 0;
		}
	}

	@Override
	public final boolean isPlaying() {
		if ((mediaPlayer != null) && prepared) {
			return mediaPlayer.isPlaying();
		} else {
			return false;
		}
	}

	@Override
	public final int getVolumeLevel() {
		return volume;
	}

	/**
	 * Does nothing until both a URI and a surface exist, so it can be called from either side as
	 * each becomes available.
	 */
	public final void openVideo() {

		if ((this.videoUri == null) || (this.surfaceHolder == null)) {

			return;
		}
		// ask the music service to pause its playback
		Intent intent = new Intent("com.android.music.musicservicecommand");
		intent.putExtra("command", "pause");
		getContext().sendBroadcast(intent);

		// Any previous player is reset and released before a new one is created, so only one
		// native player is held at a time.
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnPreparedListener(internalPreparedListener);
			mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
			// prepared and duration are reset before the data source is set, so the getters do not
			// use the old player's state during the prepare.
			prepared = false;
			Log.v(logTag, "reset duration to -1 in openVideo");
			duration = -1;

			mediaPlayer.setOnCompletionListener(internalCompletionListener);
			mediaPlayer.setOnErrorListener(internalErrorListener);
			mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
			mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
			bufferPercent = 0;

			mediaPlayer.setDataSource(getContext(), videoUri);
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setScreenOnWhilePlaying(true);

			// Returns at once; the result arrives through internalPreparedListener or
			// internalErrorListener.
			mediaPlayer.prepareAsync();

			attachController();
		} catch (IOException ex) {
			Log.w(logTag, "Unable to open content: " + videoUri, ex);
			internalErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		} catch (IllegalArgumentException ex) {
			Log.w(logTag, "Unable to open content: " + videoUri, ex);
			internalErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	/**
	 * Needs both a player and a controller; openVideo calls it after each new player is set up.
	 */
	final void attachController() {
		if ((mediaPlayer == null) || (mediaController == null)) {
			return;
		}

		mediaController.player = this;

		if (mediaController.rootView != null
				&& mediaController.playPauseButton != null) {
			if (mediaController.player.isPlaying()) {
				mediaController.playPauseButton
						.setBackgroundResource(R.drawable.pausebutton_selector);
			} else {
				mediaController.playPauseButton
						.setBackgroundResource(R.drawable.playbutton_selector);
			}
		}

		// The controller is anchored to the parent view when there is one, otherwise to this view.
		View anchorView = (getParent() instanceof View)
				? (View) getParent()
						: this;
		mediaController.anchorView = anchorView;

		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		// Old children are removed first, so repeated calls leave exactly one inflated control
		// layout in the frame.
		mediaController.removeAllViews();

		LayoutInflater inflater = (LayoutInflater) mediaController.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mediaController.rootView = inflater.inflate(R.layout.custommediacontroller, null);
		mediaController.initControls(mediaController.rootView);
		mediaController.addView(mediaController.rootView, frameParams);

		// Controls stay disabled until the player is prepared.
		mediaController.setEnabled(prepared);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((!prepared)
				|| (keyCode == KeyEvent.KEYCODE_BACK)
				|| (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
				|| (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
				|| (keyCode == KeyEvent.KEYCODE_MENU)
				|| (keyCode == KeyEvent.KEYCODE_CALL)
				|| (keyCode == KeyEvent.KEYCODE_ENDCALL)
				|| (mediaPlayer == null)
				|| (mediaController == null)) {
			return super.onKeyDown(keyCode, event);
		}

		// On headset-hook or play/pause, pausing shows the controls for 3000 ms and starting hides
		// them. The key is then consumed.
		if ((keyCode == KeyEvent.KEYCODE_HEADSETHOOK)
				|| (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)) {
			if (mediaPlayer.isPlaying()) {
				if ((mediaPlayer != null) && prepared
						&& mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
				}

				startWhenReady = false;
				mediaController.show(3000);
			} else {
				paused = false;
				if ((mediaPlayer != null) && prepared) {
					mediaPlayer.start();
					startWhenReady = false;
				} else {
					startWhenReady = true;
				}
				CustomMediaController controller = mediaController;
				if (controller.anchorView != null && controller.shown) {
					try {
						controller.handler.removeMessages(2);
						controller.setVisibility(View.GONE);
					} catch (IllegalArgumentException ex) {
						Log.w("MediaController", "already removed");
					}
					controller.shown = false;
				}
			}
			return true;
		}
		// Stop only pauses a playing player. Stop while idle falls to the else branch and toggles
		// the controls like any other key.
		if ((keyCode == KeyEvent.KEYCODE_MEDIA_STOP)
				&& (mediaPlayer.isPlaying() == true)) {
			if ((mediaPlayer != null) && prepared && mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}

			startWhenReady = false;
			mediaController.show(3000);

		}

		else {
			if (!mediaController.shown) {
				mediaController.show(3000);
			} else {
				CustomMediaController controller = mediaController;
				if (controller.anchorView != null && controller.shown) {
					try {
						controller.handler.removeMessages(2);
						controller.setVisibility(View.GONE);
					} catch (IllegalArgumentException ex) {
						Log.w("MediaController", "already removed");
					}
					controller.shown = false;
				}
			}
		}

		// Keys that only toggle the controls are still passed on for default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// getDefaultSize takes the video size as the preferred value and lets the measure spec
		// limit or override it.
		int measuredWidth = getDefaultSize(videoWidth, widthMeasureSpec);
		int measuredHeight = getDefaultSize(videoHeight, heightMeasureSpec);

		// keep the video's aspect ratio
		if ((videoWidth > 0) && (videoHeight > 0)) {
			// Shrinks whichever side is too long for the video's ratio. For example, a 1920x1080
			// video in a 1000x1000 space gives 1000x562.
			if (videoWidth * measuredHeight > measuredWidth * videoHeight) {
				measuredHeight = measuredWidth * videoHeight / videoWidth;
			} else if (videoWidth * measuredHeight < measuredWidth
					* videoHeight) {
				measuredWidth = measuredHeight * videoWidth / videoHeight;
			}
		}

		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if ((prepared) && (mediaPlayer != null)
				&& (mediaController != null)) {
			if (mediaController.shown) {
				CustomMediaController controller = mediaController;
				if (controller.anchorView != null && controller.shown) {
					try {
						controller.handler.removeMessages(2);
						controller.setVisibility(View.GONE);
					} catch (IllegalArgumentException ex) {
						Log.w("MediaController", "already removed");
					}
					controller.shown = false;
				}
			} else {
				mediaController.show(3000);
			}
		}

		return false;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent ev) {
		if ((prepared) && (mediaPlayer != null) && (mediaController != null)) {
			if (mediaController.shown) {
				CustomMediaController controller = mediaController;
				if (controller.anchorView != null && controller.shown) {
					try {
						controller.handler.removeMessages(2);
						controller.setVisibility(View.GONE);
					} catch (IllegalArgumentException ex) {
						Log.w("MediaController", "already removed");
					}
					controller.shown = false;
				}
			} else {
				mediaController.show(3000);
			}
		}

		return false;
	}
}
