/*
 * Shows a book's cover screen with back, text, video and music buttons, placed by scaling a
 * 720x1280 portrait or 1280x720 landscape design onto the measured display. onCreate reads the
 * book path and source type from the launching intent and opens the book through GSiDataSource. It
 * reads the title, the cover image and the movie and music content indices, then closes the book
 * before laying out the buttons. A MediaPlayer plays music, and a stored level from 0 to 10 in the
 * "GSieBook" preferences sets the system music stream volume. onPause records the playback
 * position and releases the player, and onResume rebuilds a local HTTP stream URL and restarts
 * playback when a position was saved. Static accessors at the end expose private state and methods
 * of a given instance to code outside the class.
 */
package com.beldarex.gsiebook;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.beldarex.common.GSiDataSource;

import java.io.File;
import java.io.IOException;

import unnamed.BitmapUtils;
import unnamed.BookCoverCloseListener;
import unnamed.BookCoverCompletionListener;
import unnamed.BookCoverPdfClickListener;
import unnamed.BookCoverPlayClickListener;
import unnamed.BookCoverPreparedListener;
import unnamed.BookCoverProgressRunnable;
import unnamed.BookCoverSeekListener;
import unnamed.BookCoverVideoClickListener;
import unnamed.ServerConfig;

public class BookCoverActivity extends GSiBaseActivity {

	// background view
	private static Bitmap coverBitmap = null;

	/**
	 * Canonical path for local books, the raw URI path otherwise; onResume also builds the music
	 * stream URL from it.
	 */
	private String filePath = "";
	private String bookTitle = "";
	/**
	 * Read from the "book_bWifiContent" extra; 1 is passed to every GSiDataSource call as true and
	 * adds ".wifi" to the stream path.
	 */
	private int sourceType = 0;
	/**
	 * Measured from the display's width and height in onCreate, not from the resource
	 * configuration; it decides design size, cover variant and button offsets.
	 */
	private int orientation;
	private int screenWidth;
	private int screenHeight;
	private boolean reversedOrientation;
	private static Bitmap backIcon = null;
	private static Bitmap bookIcon = null;
	private static Bitmap movieIcon = null;
	private static Bitmap playIcon = null;
	private static Bitmap pauseIcon = null;
	private String backLabel = "回上層";
	private String ebookLabel = "文字篇";
	private String movieLabel = "影像篇";
	private String musicLabel = "聲音篇";
	FrameLayout.LayoutParams layoutParams = null;
	public ImageView musicIcon = null;

	// seek bar
	public TextView mediaInfo = null;
	public SeekBar seekBar = null;
	public int movieIndex = 0;
	public int musicIndex = 0;
	/**
	 * Design-to-screen factor from onCreate, shared by icon resizing and button offsets so both
	 * stay in proportion.
	 */
	double scale = 0.0;

	// player
	private MediaPlayer mediaPlayer;
	private AudioManager audioManager;
	/**
	 * Playback position in milliseconds, carried across onPause/onResume and saved instance state;
	 * 0 means nothing to resume.
	 */
	private int savedPosition;
	private Uri musicUri;
	public boolean seeking;
	public boolean playing = false;
	public Handler handler = new Handler();
	public Runnable progressUpdater = new BookCoverProgressRunnable(this);
	StringBuilder timeBuilder;

	/**
	 * Maps a button's offset in a 720x1280 design layout to screen pixels: index 1..4 picks back,
	 * ebook, movie or music, axis 1 returns x and axis 2 returns y. Any orientation other than portrait,
	 * including square, takes the landscape offsets. An unknown index keeps offset 0,
	 * and any other axis returns 0.
	 */
	private int computeButtonPosition(int index, double scale, int axis) {
		int offset = 0;
		switch (index) {
		case 1: {
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				// back (portrait)
				if (axis == 1) {
					offset = 30;
				} else {
					offset = 45;
				}
			} else {
				// back (landscape)
				if (axis == 1) {
					offset = 65;
				} else {
					offset = 30;
				}
			}
		}
			break;
		case 2: {
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				// ebook (portrait)
				if (axis == 1) {
					offset = 260;
				} else {
					offset = 685;
				}
			} else {
				// ebook (landscape)
				if (axis == 1) {
					offset = 760;
				} else {
					offset = 200;
				}
			}
		}
			break;
		case 3: {
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				// movie (portrait)
				if (axis == 1) {
					offset = 260;
				} else {
					offset = 805;
				}
			} else {
				// movie (landscape)
				if (axis == 1) {
					offset = 760;
				} else {
					offset = 310;
				}
			}
		}
			break;
		case 4:
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				// music (portrait)
				if (axis == 1) {
					offset = 260;
				} else {
					offset = 925;
				}
			} else {
				// music (landscape)
				if (axis == 1) {
					offset = 760;
				} else {
					offset = 420;
				}
			}
			break;
		}

		// These sizes must match the base sizes passed to computeScale in onCreate, or the
		// centring term below drifts.
		int designHeight;
		int designWidth;
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			// portrait
			designHeight = 1280;
			designWidth = 720;
		} else {
			// landscape
			designHeight = 720;
			designWidth = 1280;
		}

		int position = 0;
		switch (axis) {
		case 1:
			// x
			position = (int) (offset * scale + (screenWidth - designWidth * scale) / 2);
			break;
		case 2:
			// y
			position = (int) (offset * scale + (screenHeight - designHeight * scale) / 2);
			break;
		}

		return position;
	}

	/**
	 * Intent data must be non-null because its path is read directly. If getCanonicalPath throws,
	 * the raw URI path is kept. Always returns true.
	 */
	private boolean readIntent(Intent intent) {
		sourceType = intent.getIntExtra("book_bWifiContent", 0);

		// direct
		Uri bookUri = intent.getData();
		filePath = bookUri.getPath();

		// local file: resolve the canonical path
		if (sourceType == 0) {
			File bookFile = new File(bookUri.getPath());
			try {
				filePath = bookFile.getCanonicalPath();
			} catch (IOException e) {
			}
		}

		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// full screen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bookcover);

		// Screen size
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		// Stored before the orientation test so computeButtonPosition can centre the design on
		// these exact sizes.
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		// portrait, landscape or (equal sides) square
		if ( display.getWidth() < display.getHeight())
			orientation = Configuration.ORIENTATION_PORTRAIT;
		else if ( display.getWidth() > display.getHeight())
			orientation = Configuration.ORIENTATION_LANDSCAPE;
		else
			orientation = Configuration.ORIENTATION_SQUARE;

		// True when the rotation index does not fit the measured shape, e.g. a landscape shape at
		// rotation 0 or 180.
		int curRotate = display.getOrientation();
		reversedOrientation = (orientation == Configuration.ORIENTATION_LANDSCAPE
				&& (curRotate == Surface.ROTATION_0 || curRotate == Surface.ROTATION_180))
				|| (orientation == Configuration.ORIENTATION_PORTRAIT
				&& (curRotate == Surface.ROTATION_90 || curRotate == Surface.ROTATION_270));

		// Intent
		Intent intent = getIntent();
		readIntent(intent);

		// compute scale
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			// portrait
			scale = BitmapUtils.computeScale(720,
					1280,
					screenWidth, screenHeight);
		} else {
			// landscape
			scale = BitmapUtils.computeScale(1280,
					720,
					screenWidth, screenHeight);
		}

		// init content
		long result = GSiDataSource.setPathbyGetMetadata(filePath, this,
				sourceType == 1);
		// A negative result skips every metadata read, so the title stays empty and both indices
		// stay 0, which hides the movie and music buttons below.
		if (result >= 0) {
			String title = GSiDataSource.GetStringMetadata(1, sourceType == 1);
			// A null or blank title falls back to the file name, e.g. "/sdcard/books/a.gsi" gives
			// "a.gsi".
			if (title == null || title.trim().length() == 0) {
				File bookFile = new File(filePath);
				title = bookFile.getName();
			}
			bookTitle = title;

			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				// portrait
				byte[] coverData = GSiDataSource.GetBytesMetadata(
						14, this, sourceType == 1);
				// Metadata item 14 is used in portrait and 15 otherwise, decoded by BitmapUtils
				// for the screen size; null data gives a null bitmap.
				coverBitmap = (coverData != null) ? BitmapUtils
						.decodeSampled(coverData, coverData.length,
								screenWidth, screenHeight) : null;
			} else {
				// landscape
				byte[] coverData = GSiDataSource.GetBytesMetadata(
						15, this, sourceType == 1);
				coverBitmap = (coverData != null) ? BitmapUtils
						.decodeSampled(coverData, coverData.length,
								screenWidth, screenHeight) : null;
			}

			// Both indices are read for page 0. A value of 0 or less hides the matching button,
			// and musicIndex also forms the stream path in onResume.
			movieIndex = GSiDataSource.GetContentIndexByPage(
					16, 0, sourceType == 1);
			musicIndex = GSiDataSource.GetContentIndexByPage(
					17, 0, sourceType == 1);
		}
		// Runs whatever setPathbyGetMetadata returned, so every metadata read must happen above
		// this line.
		GSiDataSource.CloseFile();

		// resource image
		backIcon = BitmapFactory.decodeResource(getResources(),
				R.drawable.bookcover_back_ico);
		bookIcon = BitmapFactory.decodeResource(getResources(),
				R.drawable.bookcover_book_ico);
		movieIcon = BitmapFactory.decodeResource(getResources(),
				R.drawable.bookcover_movie_ico);
		playIcon = BitmapFactory.decodeResource(getResources(),
				R.drawable.bookcover_music_play_ico);
		pauseIcon = BitmapFactory.decodeResource(getResources(),
				R.drawable.bookcover_music_play_ico_2);

		// auto scale
		backIcon = Bitmap.createScaledBitmap(backIcon,
				(int) (backIcon.getWidth() * scale),
				(int) (backIcon.getHeight() * scale), true);
		// Every icon is resized by the same factor as the button offsets, and the int cast
		// truncates: a 100-pixel side becomes 150 at scale 1.5 and 133 at scale 1.333.
		bookIcon = Bitmap.createScaledBitmap(bookIcon,
				(int) (bookIcon.getWidth() * scale),
				(int) (bookIcon.getHeight() * scale), true);
		movieIcon = Bitmap.createScaledBitmap(movieIcon,
				(int) (movieIcon.getWidth() * scale),
				(int) (movieIcon.getHeight() * scale), true);
		playIcon = Bitmap.createScaledBitmap(playIcon,
				(int) (playIcon.getWidth() * scale),
				(int) (playIcon.getHeight() * scale), true);
		pauseIcon = Bitmap.createScaledBitmap(pauseIcon,
				(int) (pauseIcon.getWidth() * scale),
				(int) (pauseIcon.getHeight() * scale), true);

		// Background image
		ImageView coverImageView = (ImageView) findViewById(R.id.imageView_bg);
		coverImageView.setImageBitmap(coverBitmap);

		// back icon
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.bookcover_btn_back);
		ImageView icoView = (ImageView) backLayout
				.findViewById(R.id.bookcover_btn_icon);
		icoView.setImageBitmap(backIcon);
		TextView txtView = (TextView) backLayout
				.findViewById(R.id.bookcover_btn_text);
		txtView.setText(backLabel);

		// The cast requires each button's parent to be a FrameLayout; this one field is reused for
		// every button below.
		layoutParams = (android.widget.FrameLayout.LayoutParams) backLayout
				.getLayoutParams();
		// No gravity places the child at the top-left of the FrameLayout, so the margins act as
		// absolute x/y positions.
		layoutParams.gravity = Gravity.NO_GRAVITY;
		layoutParams.setMargins(computeButtonPosition(1, scale, 1),
				computeButtonPosition(1, scale, 2), 0, 0);
		backLayout.setLayoutParams(layoutParams);
		backLayout.setOnClickListener(new BookCoverCloseListener(this));

		// book icon
		LinearLayout ebookLayout = (LinearLayout) findViewById(R.id.bookcover_btn_ebook);
		ImageView icoBookView = (ImageView) ebookLayout
				.findViewById(R.id.bookcover_btn_icon);
		icoBookView.setImageBitmap(bookIcon);
		TextView txtBookView = (TextView) ebookLayout
				.findViewById(R.id.bookcover_btn_text);
		// The label is the book title with the fixed suffix appended, so an empty title leaves
		// just the suffix.
		txtBookView.setText(bookTitle + ebookLabel);
		txtBookView.setBackgroundResource(R.drawable.bookcover_underline_bg);
		layoutParams = (android.widget.FrameLayout.LayoutParams) ebookLayout
				.getLayoutParams();
		layoutParams.gravity = Gravity.NO_GRAVITY;
		layoutParams.setMargins(computeButtonPosition(2, scale, 1),
				computeButtonPosition(2, scale, 2), 0, 0);
		ebookLayout.setLayoutParams(layoutParams);
		ebookLayout.setOnClickListener(new BookCoverPdfClickListener(this));

		// movie icon
		LinearLayout movieLayout = (LinearLayout) findViewById(R.id.bookcover_btn_movie);
		ImageView icoMovieView = (ImageView) movieLayout
				.findViewById(R.id.bookcover_btn_icon);
		icoMovieView.setImageBitmap(movieIcon);
		TextView txtMovieView = (TextView) movieLayout
				.findViewById(R.id.bookcover_btn_text);
		txtMovieView.setText(bookTitle + movieLabel);
		txtMovieView.setBackgroundResource(R.drawable.bookcover_underline_bg);
		layoutParams = (android.widget.FrameLayout.LayoutParams) movieLayout
				.getLayoutParams();
		layoutParams.gravity = Gravity.NO_GRAVITY;
		layoutParams.setMargins(computeButtonPosition(3, scale, 1),
				computeButtonPosition(3, scale, 2), 0, 0);
		movieLayout.setLayoutParams(layoutParams);
		movieLayout.setOnClickListener(new BookCoverVideoClickListener(this));
		// INVISIBLE still keeps the button's space, and the other buttons have absolute margins
		// anyway.
		if (movieIndex <= 0)
			movieLayout.setVisibility(View.INVISIBLE);

		// music icon
		RelativeLayout musicLayout = (RelativeLayout) findViewById(R.id.bookcover_btn_music);
		LinearLayout musicLayoutLinear = (LinearLayout) musicLayout
				.findViewById(R.id.bookcover_LinearLayout);
		// Kept in a field so stopPlayback can switch it back to the play icon.
		musicIcon = (ImageView) musicLayout
				.findViewById(R.id.bookcover_btn_icon);
		musicIcon.setImageBitmap(playIcon);
		TextView txtMusicView = (TextView) musicLayout
				.findViewById(R.id.bookcover_btn_text);
		txtMusicView.setText(bookTitle + musicLabel);
		txtMusicView.setBackgroundResource(R.drawable.bookcover_underline_bg);
		layoutParams = (android.widget.FrameLayout.LayoutParams) musicLayout
				.getLayoutParams();
		layoutParams.gravity = Gravity.NO_GRAVITY;
		layoutParams.setMargins(computeButtonPosition(4, scale, 1),
				computeButtonPosition(4, scale, 2), 0, 0);
		musicLayout.setLayoutParams(layoutParams);
		// The play listener is attached to the inner LinearLayout, not to the RelativeLayout that
		// also holds the seek bar and the time text.
		musicLayoutLinear
				.setOnClickListener(new BookCoverPlayClickListener(this));

		timeBuilder = new StringBuilder();
		mediaInfo = (TextView) musicLayout
				.findViewById(R.id.bookcover_mediaInfo);
		if (mediaInfo != null) {
			// Starts at "0:00 / 0:00" until updateProgress writes real values.
			mediaInfo.setText(formatTime(0) + " / " + formatTime(0));
		}

		seekBar = (SeekBar) musicLayout.findViewById(R.id.bookcover_seekBar);
		// The seek listener gets this activity, so it can reach the player and the seeking flag
		// through the accessors below.
		seekBar.setOnSeekBarChangeListener(new BookCoverSeekListener(this));

		if (musicIndex <= 0)
			musicLayout.setVisibility(View.INVISIBLE);

		// music player
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
	}

	/**
	 * A null source does nothing. Otherwise any earlier player is released, a new one is set up,
	 * and prepare() blocks until the source is ready; this method itself never calls start(). The
	 * playing flag is set only when prepare succeeds, and every caught exception is only printed.
	 */
	private void startPlayback(Uri source) {
		if (source != null) {
			try {
				// release any previous player before creating a new one
				if (mediaPlayer != null) {
					mediaPlayer.reset();
					mediaPlayer.release();
					mediaPlayer = null;
				}
				if (mediaPlayer == null) {
					// The stored level defaults to 5, giving a fraction of 0.5 of the music
					// stream's maximum.
					float sVolume = getSharedPreferences("GSieBook",
							Context.MODE_PRIVATE).getInt("Volume", 5) / 10.0f;
					mediaPlayer = new MediaPlayer();
					// set volume
					int maxVolume = audioManager
							.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
					// Example: a maximum of 15 and the default level 5 give (int) 7.5 = 7.
					int streamVolume = (int) (maxVolume * sVolume);
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
							streamVolume, 0);
					// The player stays at full gain, so loudness comes only from the system stream
					// volume set just above.
					mediaPlayer.setVolume(1.0f, 1.0f);
					mediaPlayer.setLooping(false);
					// Both listeners are registered before prepare(), so the prepared callback
					// reaches this activity.
					mediaPlayer
							.setOnPreparedListener(new BookCoverPreparedListener(
									this));
					mediaPlayer
							.setOnCompletionListener(new BookCoverCompletionListener(
									this));
				}
				mediaPlayer.setDataSource(this, source);
				mediaPlayer.prepare();
				playing = true;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Levels outside 0..10 are ignored. commit() writes the preference synchronously before the
	 * stream is set. Example: level 7 with a maximum of 15 gives (int) 10.5 = 10.
	 */
	private void setVolume(int level) {
		if (level >= 0 && level <= 10) {
			SharedPreferences preferences = getSharedPreferences("GSieBook",
					Context.MODE_PRIVATE);
			preferences.edit().putInt("Volume", level).commit();
			float sVolume = level / 10.0f;
			// set volume
			int maxVolume = audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			int streamVolume = (int) (maxVolume * sVolume);
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume, 0);
			if (mediaPlayer != null)
				mediaPlayer.setVolume(1.0f, 1.0f);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Volume keys step the stored level by one, clamped to 0..10, so pressing down at 0
		// reapplies 0. Returning true consumes the key, so the system does not change the volume
		// itself.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			// volume--
			int level = getSharedPreferences("GSieBook",
					Context.MODE_PRIVATE).getInt("Volume", 5) - 1;
			level = (level > 10) ? 10 : level;
			level = (level < 0) ? 0 : level;
			setVolume(level);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			// volume++
			int level = getSharedPreferences("GSieBook",
					Context.MODE_PRIVATE).getInt("Volume", 5) + 1;
			level = (level > 10) ? 10 : level;
			level = (level < 0) ? 0 : level;
			setVolume(level);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The position is refreshed only while playing. Otherwise the last saved value, e.g. from
		// onPause, which has already released the player, is written.
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				savedPosition = mediaPlayer.getCurrentPosition();
			}
		}
		outState.putInt("position", savedPosition);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState) {
		// Restored before onResume runs, so a nonzero value there restarts playback.
		savedPosition = savedInstanceState.getInt("position");
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		// Playback resumes only when a position was saved and no player exists. The stream comes
		// from the local HTTP server. Example: filePath "/sdcard/a.gsi" with musicIndex 3 gives
		// the path "sdcard%2Fa.gsi.3", since Uri.encode also encodes '/'; source type 1 appends
		// ".wifi" as the play button does.
		if (savedPosition > 0 && mediaPlayer == null) {
			musicUri = Uri.parse("http://127.0.0.1:" + ServerConfig.port + "/"
					+ Uri.encode(filePath.substring(1) + "." + musicIndex + (sourceType == 1 ? ".wifi" : "")));
			// Only the stream is opened here; savedPosition is left as it is for code that reads
			// it through getSavedPosition.
			startPlayback(musicUri);
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (mediaPlayer != null) {
			// Recorded even when the player is paused, so the position survives the release that
			// follows.
			savedPosition = mediaPlayer.getCurrentPosition();
			stopPlayback();
		}
		super.onPause();
	};

	/**
	 * Does nothing when no player exists. Otherwise it stops and releases the player, shows the
	 * play icon again and removes the seek bar from the layout.
	 */
	public final void stopPlayback() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;

			musicIcon.setImageBitmap(playIcon);
			seekBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Integer division drops the milliseconds. Example: 3725000 ms gives 1 hour, 2 minutes and 5
	 * seconds, shown as "1:02:05", while 65000 ms gives "1:05".
	 */
	private String formatTime(int ms) {
		int curSeconds = ms / 1000;
		int seconds = curSeconds % 60;
		int minutes = (curSeconds / 60) % 60;
		int hours = curSeconds / 3600;
		timeBuilder.setLength(0);
		return hours > 0 ? String.format("%d:%02d:%02d", hours, minutes,
				seconds) : String.format("%d:%02d", minutes, seconds);
	}

	/**
	 * The static accessors below each take the activity instance as an argument and read or change
	 * its private fields, or call its private methods.
	 */
	public static Uri setMusicUri(BookCoverActivity bookCoverActivity, Uri data) {
		bookCoverActivity.musicUri = data;
		return data;
	}

	public static String getFilePath(BookCoverActivity bookCoverActivity) {
		return bookCoverActivity.filePath;
	}

	public static String formatTimeOf(BookCoverActivity bookCoverActivity,
			final int position) {
		return bookCoverActivity.formatTime(position);
	}

	public static Bitmap getPlayIcon() {
		return playIcon;
	}

	public static void playMusic(BookCoverActivity bookCoverActivity, Uri uri) {
		bookCoverActivity.startPlayback(uri);
	}

	public static int getSourceType(BookCoverActivity bookCoverActivity) {
		return bookCoverActivity.sourceType;
	}

	public static Bitmap getPauseIcon() {
		return pauseIcon;
	}

	public static int getSavedPosition(BookCoverActivity bookCoverActivity) {
		return bookCoverActivity.savedPosition;
	}

	/**
	 * Clears the resume position so onResume will not restart playback; always returns 0.
	 */
	public static int resetSavedPosition(BookCoverActivity bookCoverActivity) {
		bookCoverActivity.savedPosition = 0;
		return 0;
	}

	/**
	 * Returns 0 and leaves the views alone when there is no player or a seek is in progress.
	 * Progress is set in milliseconds, so the bar's maximum must be the duration in milliseconds
	 * for it to track. A duration of 0 or less skips the bar but still updates the text.
	 */
	public static int updateProgress(BookCoverActivity bookCoverActivity) {
		int position = 0;
		if ( bookCoverActivity.mediaPlayer != null && !bookCoverActivity.seeking) {
			position = bookCoverActivity.mediaPlayer.getCurrentPosition();
			int duration = bookCoverActivity.mediaPlayer.getDuration();
			if (bookCoverActivity.seekBar != null && duration > 0) {
				bookCoverActivity.seekBar.setProgress(position);
			}
			if (bookCoverActivity.mediaInfo != null) {
				bookCoverActivity.mediaInfo
						.setText(bookCoverActivity.formatTime(position) + " / "
								+ bookCoverActivity.formatTime(duration));
			}
		}
		return position;
	}

	public static MediaPlayer getMediaPlayer(BookCoverActivity bookCoverActivity) {
		return bookCoverActivity.mediaPlayer;
	}

	public static Uri getMusicUri(BookCoverActivity bookCoverActivity) {
		return bookCoverActivity.musicUri;
	}

}
