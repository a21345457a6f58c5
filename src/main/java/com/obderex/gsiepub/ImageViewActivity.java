/*
 * Full-window viewer for one book image. onCreate expects an intent whose data URI has scheme
 * imagefile and a path holding file, offset and length. It loads the bitmap through the image
 * manager and hands it, with the background color, to the ImageViewEpub view. It then sets that
 * view's maximum zoom from the display size. onConfigurationChanged repeats the zoom calculation
 * for the new display, and onDestroy recycles the bitmap.
 */
package com.obderex.gsiepub;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.beldarex.gsiebook.GSiBaseActivity;
import com.beldarex.gsiebook.R;

import unnamed.BitmapImageData;
import unnamed.CrashHandler;
import unnamed.OrientationSettings;
import unnamed.BookHost;
import unnamed.FileImage;
import unnamed.ImageManager;
import unnamed.MimeType;
import unnamed.RgbColor;
import unnamed.ImageViewFullscreenRunner;
import unnamed.ImageViewCloseListener;
import unnamed.ImageViewZoomInListener;
import unnamed.ImageViewZoomOutListener;

public class ImageViewActivity extends GSiBaseActivity {
	private Handler handler;
	private Bitmap bitmap;
	private RgbColor backgroundColor;

	private ImageButton backButton;
	private ImageButton zoomInButton;
	private ImageButton zoomOutButton;
	public ImageViewEpub imageView;

	public ImageViewActivity() {
		backButton = null;
		zoomInButton = null;
		zoomOutButton = null;
		imageView = null;
	}

	/**
	 * Recomputes maxScale for the new display size; it reads imageView.bitmap, which onCreate sets
	 * only when the image loaded.
	 */
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
				.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		float heightRatio;
		float widthRatio;
		float maxScale;
		// Integer division is positive only when the display is at least as tall as the bitmap, so
		// the ratio is the larger size over the smaller: a display of 800 with a bitmap of 400 or
		// of 1600 gives 2.0 either way.
		if (height / imageView.bitmap.getHeight() > 0)
			heightRatio = (float) height / (float) imageView.bitmap.getHeight();
		else
			heightRatio = (float) imageView.bitmap.getHeight() / (float) height;
		if (width / imageView.bitmap.getWidth() > 0)
			widthRatio = (float) width / (float) imageView.bitmap.getWidth();
		else
			widthRatio = (float) imageView.bitmap.getWidth() / (float) width;
		// With positive sizes both ratios are positive, so maxScale is 1.5 times the smaller one;
		// ratios 2.0 and 1.25 give 1.875.
		if (Math.min(heightRatio, widthRatio) > 0.0F)
			maxScale = (float) (Math.min(heightRatio, widthRatio) * 1.5D);
		else
			maxScale = (float) (Math.max(heightRatio, widthRatio) * 1.5D);
		imageView.maxScale = maxScale;
	}

	protected void onCreate(Bundle savedInstanceState) {
		handler = new Handler();
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		boolean showStatusBar = ((OrientationSettings) OrientationSettings.getInstance()).showStatusBarOption.getValue();
		// an empty mask leaves the window flags unchanged
		if (showStatusBar) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 0);
		} else {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// Installs a process-wide default handler for uncaught exceptions on every thread,
		// replacing any handler set before.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		setContentView(R.layout.fb_img_viewer);
		backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(new ImageViewCloseListener(this));
		zoomInButton = (ImageButton) findViewById(R.id.zoom_in);
		zoomInButton.setOnClickListener(new ImageViewZoomInListener(this));
		zoomOutButton = (ImageButton) findViewById(R.id.zoom_out);
		zoomOutButton
				.setOnClickListener(new ImageViewZoomOutListener(this));
		imageView = (ImageViewEpub) findViewById(R.id.img_view);
		Intent intent = getIntent();
		// The color comes from the bgColor extra; without it a mid gray of 127,127,127 is used.
		backgroundColor = new RgbColor(intent.getIntExtra("bgColor",
				new RgbColor(127, 127, 127).intValue()));
		imageView.backgroundColor = backgroundColor;
		Uri uri = intent.getData();
		// Any other scheme closes the activity at once, leaving bitmap null.
		if (!"imagefile".equals(uri.getScheme())) {
			finish();
		} else {
			try {
				// path holds file path, offset and length separated by '\0'
				String parts[] = uri.getPath().split("\0");
				// A missing part or a non-numeric offset or length throws, and the catch below
				// then closes the activity.
				FileImage imageData = new FileImage(MimeType.IMAGE,
						BookHost.fromPath(parts[0]), Integer.parseInt(parts[1]),
						Integer.parseInt(parts[2]));
				bitmap = ((BitmapImageData) ImageManager.getInstance().getImageData(imageData)).getBitmap();
				Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
						.getDefaultDisplay();
				int width = display.getWidth();
				int height = display.getHeight();
				// The view needs the bitmap before the ratio code below reads its size.
				imageView.bitmap = bitmap;
				float heightRatio;
				float widthRatio;
				float maxScale;
				// Same scale-limit calculation as onConfigurationChanged, using the display size
				// at launch.
				if (height / imageView.bitmap.getHeight() > 0)
					heightRatio = (float) height / (float) imageView.bitmap.getHeight();
				else
					heightRatio = (float) imageView.bitmap.getHeight()
							/ (float) height;
				if (width / imageView.bitmap.getWidth() > 0)
					widthRatio = (float) width / (float) imageView.bitmap.getWidth();
				else
					widthRatio = (float) imageView.bitmap.getWidth()
							/ (float) width;
				if (Math.min(heightRatio, widthRatio) > 0.0F)
					maxScale = (float) (Math.min(heightRatio, widthRatio) * 1.5D);
				else
					maxScale = (float) (Math.max(heightRatio, widthRatio) * 1.5D);
				imageView.maxScale = maxScale;
			} catch (Exception exception) {
				exception.printStackTrace();
				finish();
			}
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		// onDraw skips recycled bitmaps, so the view stays drawable after this.
		if (bitmap != null)
			bitmap.recycle();
		bitmap = null;
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus)
			handler.postDelayed(new ImageViewFullscreenRunner(this), 1000L);
	}

}
