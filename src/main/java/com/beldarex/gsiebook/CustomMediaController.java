/*
 * Shows and hides an overlay of playback controls over an anchor view, and drives a PlayerControl
 * from them. initControls must run on the layout that holds the buttons before show, formatTime or
 * setEnabled are used, because it creates formatBuilder and looks up the progress bar and the time
 * text. CustomVideoView calls it after inflating a fresh layout into this frame. show plays the
 * grow animation, sets the play/pause icon from the player's state, posts message 2 at once and,
 * when the timeout is non-zero, reschedules message 1 after that delay on the shared handler.
 * updateProgress maps the player's position and duration onto a 0..1000 bar and the time text.
 */
package com.beldarex.gsiebook;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import unnamed.MediaControllerBackListener;
import unnamed.MediaControllerForwardListener;
import unnamed.MediaControllerHandler;
import unnamed.MediaControllerPlayPauseListener;
import unnamed.MediaControllerRewindListener;
import unnamed.MediaControllerSeekListener;
import unnamed.MediaControllerTouchListener;
import unnamed.PlayerControl;

public class CustomMediaController extends FrameLayout {
	public PlayerControl player;
	public View anchorView;
	public TextView videoInfoView;
	public boolean shown;
	/**
	 * While true, updateProgress leaves the bar and text alone and returns 0.
	 */
	public boolean dragging;
	boolean backButtonSelected = false;
	StringBuilder formatBuilder;
	Formatter formatter;
	public ImageButton playPauseButton;
	private ProgressBar progressBar;
	private ImageButton backButton;
	Context context;
	private Animation showAnimation;
	private boolean ready;

	private OnTouchListener touchListener = new MediaControllerTouchListener(this);

	public Handler handler = new MediaControllerHandler(this);

	private OnClickListener playPauseListener = new MediaControllerPlayPauseListener(
			this);

	private OnClickListener backListener = new MediaControllerBackListener(this);

	private SeekBar.OnSeekBarChangeListener seekListener = new MediaControllerSeekListener(
			this);

	private OnClickListener rewindListener = new MediaControllerRewindListener(
			this);

	private OnClickListener forwardListener = new MediaControllerForwardListener(
			this);
	/**
	 * Starts as this frame, so onFinishInflate wires the children declared in XML.
	 * attachController later replaces it with an inflated layout and adds that as a child.
	 */
	public View rootView = this;

	public CustomMediaController(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		ready = true;
	}

	/**
	 * Static helper that returns the current position in milliseconds. It returns 0 without
	 * touching any view when there is no player or a drag is in progress.
	 */
	public static int updateProgress(CustomMediaController customMediaController) {
		int position = 0;
		int duration = 0;

		if ((customMediaController.player == null) || customMediaController.dragging) {
			return 0;
		}

		position = customMediaController.player.getCurrentPosition();
		duration = customMediaController.player.getDuration();

		Log.d("Seekto", "Seekto set progressbar to =" + String.valueOf(position));
		// The duration > 0 guard avoids dividing by zero and skips the -1 that an unprepared
		// player reports, so in those cases only the text is refreshed.
		if (customMediaController.progressBar != null && duration > 0) {
			// progress bar runs from 0 to 1000
			long pos = 1000L * position / duration;
			customMediaController.progressBar.setProgress((int) pos);
		}

		if (customMediaController.videoInfoView != null) {
			customMediaController.videoInfoView.setText(customMediaController
					.formatTime(position)
					+ " / "
					+ customMediaController.formatTime(duration));
		}
		return position;
	}

	public final void show(int timeout) {
		// The animation and the visibility change happen only on a hidden-to-shown transition. The
		// icon update, message 2 and the timeout below run on every call, so repeated calls extend
		// the visible period.
		if (!shown && anchorView != null) {
			if (playPauseButton != null) {
				playPauseButton.requestFocus();
			}

			int[] location = new int[2];

			anchorView.getLocationOnScreen(location);

			this.startAnimation(showAnimation);
			this.setVisibility(View.VISIBLE);
			shown = true;
		}

		if (rootView != null && playPauseButton != null) {
			if (player.isPlaying()) {
				playPauseButton
						.setBackgroundResource(R.drawable.pausebutton_selector);
			} else {
				playPauseButton
						.setBackgroundResource(R.drawable.playbutton_selector);
			}
		}
		handler.sendEmptyMessage(2);

		// A timeout of 0 schedules nothing new, and a message 1 already queued stays in place. Any
		// other value first removes the queued message 1, so only the latest deadline counts.
		Message msg = handler.obtainMessage(1);
		if (timeout != 0) {
			handler.removeMessages(1);
			handler.sendMessageDelayed(msg, timeout);
		}
	}

	/**
	 * Looks up each control by id and skips any that the layout lacks, except where noted below.
	 * All listeners are the instances created with this controller, so re-running this after an
	 * inflate rewires the new views to the same handlers.
	 */
	final void initControls(View root) {
		playPauseButton = (ImageButton) root
				.findViewById(R.id.CustomMediaControlPlayPause);

		if (playPauseButton != null) {
			playPauseButton.requestFocus();
			playPauseButton.setOnClickListener(playPauseListener);
		}

		backButton = (ImageButton) root.findViewById(R.id.CustomImageButtonBack);
		if (backButton != null) {
			backButton.setOnClickListener(backListener);
		}

		if (backButtonSelected) {
			backButton.setBackgroundResource(R.drawable.backbutton_selector);
		}

		root.setOnTouchListener(touchListener);
		View rewindButton = root.findViewById(R.id.CustomMediaControlRewind);
		if (rewindButton != null) {
			rewindButton.setOnClickListener(rewindListener);
		}
		View forwardButton = root.findViewById(R.id.CustomMediaControlForward);
		if (forwardButton != null) {
			forwardButton.setOnClickListener(forwardListener);
		}

		progressBar = (ProgressBar) root.findViewById(R.id.CustomMediaControlSeekBar);
		if (progressBar != null) {
			if (progressBar instanceof SeekBar) {

				((SeekBar) progressBar).setOnSeekBarChangeListener(seekListener);
			}

			// The 0..1000 range must match the 1000L scaling in updateProgress.
			progressBar.setMax(1000);
		}

		videoInfoView = (TextView) root.findViewById(R.id.TextView_VideoInfo);
		formatBuilder = new StringBuilder();
		formatter = new Formatter();

		if (videoInfoView != null) {
			videoInfoView.setText(formatTime(0) + " / " + formatTime(0));
		}

		showAnimation = AnimationUtils.loadAnimation(context,
				R.anim.grow_from_bottom);

	}

	/**
	 * Truncates to whole seconds and drops the hour field below one hour. For example, 3725000 ms
	 * gives "1:02:05" and 65000 ms gives "1:05". Any value under 1000, including -1, gives "0:00".
	 */
	public final String formatTime(int timeMs) {
		int totalSeconds = timeMs / 1000;
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		formatBuilder.setLength(0);

		return hours > 0 ? String.format("%d:%02d:%02d", hours, minutes,
				seconds) : String.format("%d:%02d", minutes, seconds);

	}

	/**
	 * Returns true when the key was handled here and false otherwise, unless the framework
	 * dispatch is used for volume and other keys.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent keyEvent) {
		boolean result = false;

		int keyCode = keyEvent.getKeyCode();

		// Only the first ACTION_DOWN of headset-hook, play/pause or space reaches the toggle
		// branch. Everything else, including key-up events and repeats of those same keys, falls
		// into the per-key handling below.
		if ((keyEvent.getRepeatCount() != 0)
				|| (keyEvent.getAction() != KeyEvent.ACTION_DOWN)
				|| ((keyCode != KeyEvent.KEYCODE_HEADSETHOOK)
						&& (keyCode != KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) && (keyCode != KeyEvent.KEYCODE_SPACE))) {

			// The stop key only pauses; it never starts playback, and it is consumed even when
			// nothing was playing.
			if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {

				if (player.isPlaying()) {
					player.pause();

					if ((rootView != null) && (playPauseButton != null)) {

						if (player.isPlaying()) {
							playPauseButton
									.setBackgroundResource(R.drawable.pausebutton_selector);
						} else {
							playPauseButton
									.setBackgroundResource(R.drawable.playbutton_selector);
						}
					}
				}

				result = true;
			} else if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP)
					|| (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
				result = super.dispatchKeyEvent(keyEvent);
			} else if ((keyCode == KeyEvent.KEYCODE_BACK)
					|| (keyCode == KeyEvent.KEYCODE_MENU)) {

				// Hiding cancels any queued message 2 and sets the frame to GONE. The key is
				// reported as handled even if the controls were already hidden.
				if ((anchorView != null) && shown) {
					try {
						handler.removeMessages(2);
						this.setVisibility(View.GONE);
					} catch (IllegalArgumentException ex) {
						Log.w("MediaController", "already removed");
					}
					shown = false;

				}

				result = true;

			} else {
				// Any other key keeps the controls on screen for another 3000 ms before normal
				// dispatch.
				show(3000);
				result = super.dispatchKeyEvent(keyEvent);
			}

		} else {
			// toggle play/pause
			if (player.isPlaying()) {
				player.pause();
			} else {
				player.start();
			}
			// The icon is chosen from the player's state after the toggle rather than assumed, so
			// the button reflects what the player actually did.
			if ((rootView != null) && (playPauseButton != null)) {

				if (player.isPlaying()) {
					playPauseButton
							.setBackgroundResource(R.drawable.pausebutton_selector);
				} else {
					playPauseButton
							.setBackgroundResource(R.drawable.playbutton_selector);
				}
			}
			show(3000);
			if (playPauseButton != null) {
				playPauseButton.requestFocus();
			}
			result = true;
		}

		return result;
	}

	/**
	 * Wires the XML-declared children of this frame, using the default rootView of this.
	 */
	@Override
	public void onFinishInflate() {
		if (rootView != null) {
			initControls(rootView);
		}
	}

	/**
	 * Consumes every touch on the overlay so it reaches no view below, and restarts the 3000 ms
	 * timeout.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		show(3000);
		return true;
	}

	/**
	 * Unlike touch, trackball events are not consumed.
	 */
	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		show(3000);
		return false;
	}

	/**
	 * Also enables or disables the play/pause button and the progress bar, so the controls follow
	 * the frame's state.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		if (playPauseButton != null) {
			playPauseButton.setEnabled(enabled);
		}
		if (progressBar != null) {
			progressBar.setEnabled(enabled);
		}
		super.setEnabled(enabled);
	}

}
