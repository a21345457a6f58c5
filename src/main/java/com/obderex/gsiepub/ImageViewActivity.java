package com.obderex.gsiepub;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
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
import unnamed.HighlightColor;
import unnamed.ImageViewFullscreenRunner;
import unnamed.ImageViewCloseListener;
import unnamed.ImageViewZoomInListener;
import unnamed.ImageViewZoomOutListener;

public class ImageViewActivity extends GSiBaseActivity {
	private Handler handler;
	private Bitmap bitmap;
	private HighlightColor backgroundColor;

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
	 * Recomputes maxScale for the new display size; needs imageView.bitmap set, which onCreate
	 * does.
	 */
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		Display display = ((WindowManager) getSystemService("window"))
				.getDefaultDisplay();
		ImageViewEpub imageViewEpub = imageView;
		int j = display.getWidth();
		int i = display.getHeight();
		float f2;
		float f3;
		float f4;
		// Integer division is nonzero only when the display is at least as tall as the bitmap, so
		// each ratio is taken as larger over smaller. Example: a 400x600 bitmap on an 800x1280
		// display gives 2.13 and 2.0, so maxScale is 3.0.
		if (i / imageViewEpub.bitmap.getHeight() > 0)
			f2 = (float) i / (float) imageViewEpub.bitmap.getHeight();
		else
			f2 = (float) imageViewEpub.bitmap.getHeight() / (float) i;
		if (j / imageViewEpub.bitmap.getWidth() > 0)
			f3 = (float) j / (float) imageViewEpub.bitmap.getWidth();
		else
			f3 = (float) imageViewEpub.bitmap.getWidth() / (float) j;
		if (Math.min(f2, f3) > 0.0F)
			f4 = (float) (Math.min(f2, f3) * 1.5D);
		else
			f4 = (float) (Math.max(f2, f3) * 1.5D);
		imageViewEpub.maxScale = f4;
	}

	protected void onCreate(Bundle savedInstanceState) {
		handler = new Handler();
		super.onCreate(savedInstanceState);
		requestWindowFeature(1);
		boolean flag;
		if (((OrientationSettings) OrientationSettings.getInstance()).showStatusBarOption.getValue())
			flag = true;
		else
			flag = false;
		// an empty mask leaves the window flags unchanged
		if (flag) {
			getWindow().setFlags(1024, 0);
		} else {
			getWindow().setFlags(1024, 1024);
		}
		// Sets the process-wide default handler for uncaught exceptions.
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
		// Defaults to grey 127,127,127 when the caller passes no "bgColor".
		backgroundColor = new HighlightColor(intent.getIntExtra("bgColor",
				new HighlightColor(127, 127, 127).intValue()));
		imageView.backgroundColor = backgroundColor;
		Uri uri = intent.getData();
		// Only "imagefile" URIs are accepted; anything else closes the activity at once.
		if (!"imagefile".equals(uri.getScheme())) {
			finish();
		} else {
			// A bad path, an unparsable offset or length, a load failure or a zero-size bitmap all
			// end here and close the activity.
			try {
				// path holds file path, offset and length separated by '\0'
				String s[] = uri.getPath().split("\0");
				FileImage imageData = new FileImage(MimeType.IMAGE,
						BookHost.fromPath(s[0]), Integer.parseInt(s[1]),
						Integer.parseInt(s[2]));
				bitmap = ((BitmapImageData) ImageManager.getInstance().getImageData(imageData)).getBitmap();
				Display display = ((WindowManager) getSystemService("window"))
						.getDefaultDisplay();
				ImageViewEpub imageViewEpub = imageView;
				Bitmap bitmap1 = bitmap;
				int i = display.getWidth();
				int j = display.getHeight();
				imageViewEpub.bitmap = bitmap1;
				float f2;
				float f9;
				float f10;
				// Same sizing rule as onConfigurationChanged; keep both in step.
				if (j / imageViewEpub.bitmap.getHeight() > 0)
					f2 = (float) j / (float) imageViewEpub.bitmap.getHeight();
				else
					f2 = (float) imageViewEpub.bitmap.getHeight()
							/ (float) j;
				if (i / imageViewEpub.bitmap.getWidth() > 0)
					f9 = (float) i / (float) imageViewEpub.bitmap.getWidth();
				else
					f9 = (float) imageViewEpub.bitmap.getWidth()
							/ (float) i;
				if (Math.min(f2, f9) > 0.0F)
					f10 = (float) (Math.min(f2, f9) * 1.5D);
				else
					f10 = (float) (Math.max(f2, f9) * 1.5D);
				imageViewEpub.maxScale = f10;
			} catch (Exception exception) {
				exception.printStackTrace();
				finish();
			}
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		// Recycled here; ImageViewEpub checks isRecycled before drawing, so later draws show only
		// the background.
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
