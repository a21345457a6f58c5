/*
 * Base activity for the reader screen. On creation it sets up the window, installs a crash handler
 * and hands itself to the orientation settings. It creates the controller and the application's
 * AppModel only once per application, then starts StartupThread, requests a repaint and listens
 * for screen-on broadcasts. Key events go to the main view first. Pausing cancels the controller's
 * running task under its lock and frees memory. Pause and resume switch button brightness through
 * reflection when the brightness setting is enabled. Subclasses supply intent resolution and the
 * controller.
 */
package com.obderex.ui.android.library;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.beldarex.gsiebook.GSiBaseActivity;
import com.beldarex.gsiebook.R;

import java.lang.reflect.Field;

import unnamed.AppModel;
import unnamed.AppCore;
import unnamed.BookHost;
import unnamed.CrashHandler;
import unnamed.OrientationSettings;
import unnamed.ScreenReceiver;
import unnamed.ServiceLocator;
import unnamed.StartupThread;
import unnamed.ReaderFullscreenRunner;

public abstract class ZLAndroidActivity extends GSiBaseActivity {

	protected Handler handler;

	BroadcastReceiver screenReceiver = new ScreenReceiver(this);

	/**
	 * Looks up the window's buttonBrightness field by name at runtime. auto=true writes
	 * BRIGHTNESS_OVERRIDE_NONE and false writes 0.0. If the field is absent or is not a primitive
	 * float, the attributes are left untouched.
	 */
	private void setButtonBrightness(final boolean auto) {
		final WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		try {
			final Field buttonBrightnessField = layoutParams.getClass().getField("buttonBrightness");
			// For a primitive float field, getType().toString() yields "float", so only that case
			// is written.
			if (buttonBrightnessField != null && "float".equals(buttonBrightnessField.getType().toString())) {
				buttonBrightnessField.setFloat(layoutParams, auto ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE : 0.0f);
				getWindow().setAttributes(layoutParams);
			}
		} catch (NoSuchFieldException ignored) {
		} catch (IllegalAccessException ignored) {
		}
	}

	public abstract BookHost resolveIntent(Intent intent);

	protected abstract AppCore createController();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		handler = new Handler();
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fb_main);
		setDefaultKeyMode(android.app.Activity.DEFAULT_KEYS_SEARCH_LOCAL);
		final OrientationSettings settings = (OrientationSettings) ServiceLocator.orientationSettings;
		settings.activity = this;
		settings.widget = null;
		final ZLAndroidApplication application = (ZLAndroidApplication) getApplication();
		// Only the first activity instance in an application builds the controller; a recreated
		// activity reuses the existing model. init runs after the model wraps the controller.
		if (application.model == null) {
			final AppCore controller = createController();
			application.model = new AppModel(controller);
			controller.init();
		}

		new StartupThread(this).start();
		AppCore.instance.getViewWidget().repaint();
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(screenReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		View view = findViewById(R.id.main_view);
		// The activity's default handling runs only if main_view is missing or does not consume
		// the key.
		return view != null && view.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		View view = findViewById(R.id.main_view);
		return view != null && view.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
	}

	@Override
	public void onLowMemory() {
		AppCore.instance.releaseMemory();
		super.onLowMemory();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The subclass turns the new intent into a BookHost, which the controller then opens.
		BookHost input = resolveIntent(intent);
		AppCore.instance.openBook(input);
	}

	@Override
	public void onPause() {
		AppCore controller = AppCore.instance;
		// Cancelling the task, nulling it and clearing the pending items happen as one step for
		// any code that synchronizes on the same lock.
		synchronized (controller.lock) {
			if (controller.task != null) {
				controller.task.cancel();
				controller.task = null;
				controller.pending.clear();
			}
		}
		// On pause, button brightness goes back to automatic; onResume sets it to 0 again.
		if (((OrientationSettings) ServiceLocator.orientationSettings).brightnessSetting.isEnabled()) {
			setButtonBrightness(true);
		}
		AppCore.instance.releaseMemory();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (((OrientationSettings) ServiceLocator.orientationSettings).brightnessSetting.isEnabled()) {
			setButtonBrightness(false);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Every focus gain posts another ReaderFullscreenRunner, which runs one second later.
			handler.postDelayed(new ReaderFullscreenRunner(this), 1000);
		}
	}

}
