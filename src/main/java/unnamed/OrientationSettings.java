/*
 * Registers itself in ServiceLocator.orientationSettings when constructed; the application
 * argument is not used. Its options are read through the locator, and activity and widget are
 * plain public slots.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.view.View;

/**
 * Screen settings of the reader: status bar, screen orientation and button backlight. Created
 * once per process by ZLAndroidApplication; the reading activity registers itself here.
 */
public final class OrientationSettings extends ServiceLocator {
	public final PrefOption<Boolean> showStatusBarOption = new PrefOption<Boolean>("LookNFeel", "ShowStatusBar", false);
	/** "sensor", "portrait", "landscape", "reversePortrait" or "reverseLandscape". */
	public final PrefOption<String> orientationOption = new PrefOption<String>("LookNFeel", "Orientation", "sensor");
	/**
	 * Always disabled: the Setting is built with false and has no setter.
	 */
	public final Setting brightnessSetting = new Setting(false);

	public Activity activity;
	public View widget;

	public OrientationSettings(Application application) {
		ServiceLocator.orientationSettings = this;
	}

	/** A fixed on/off setting. */
	public static final class Setting {
		private final boolean enabled;

		Setting(boolean enabled) {
			this.enabled = enabled;
		}

		public boolean isEnabled() {
			return enabled;
		}
	}
}
