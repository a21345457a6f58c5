/*
 * A lazily created singleton grouping three holders. BaseStyle keeps the stored font-size option,
 * Config's Dpi reads the live screen density, and Session keeps the current ReadingSettings. The
 * holders are made once with the instance and never replaced, so callers may keep references to
 * them.
 */
package unnamed;

import android.content.res.Resources;

/**
 * The reader's text settings: the base style (font size), the screen configuration (dpi) and
 * the settings of the current reading session.
 */
public final class AppContext {
	private static AppContext instance;

	private final BaseStyle baseStyle = new BaseStyle();
	private final Config config = new Config();
	private final Session session = new Session();

	/**
	 * synchronized, so two threads calling this first at the same moment still share one instance.
	 */
	public static synchronized AppContext getInstance() {
		if (instance == null) {
			instance = new AppContext();
		}
		return instance;
	}

	public BaseStyle getBaseStyle() {
		return baseStyle;
	}

	public Config getConfig() {
		return config;
	}

	public Session getSession() {
		return session;
	}

	public static final class BaseStyle {
		/** The font size in pixels; GSiEpubViewer stores one of its fontSizes values here. */
		public final PrefOption<Integer> fontSizeOption = new PrefOption<Integer>("Style", "FontSize", 24);
	}

	public static final class Config {
		public final Dpi dpi = new Dpi();
	}

	public static final class Dpi {
		public int value() {
			// Read from the system resources on every call, so the value is never cached here.
			return Resources.getSystem().getDisplayMetrics().densityDpi;
		}
	}

	public static final class Session {
		public final ReadingSettings settings = new ReadingSettings();
	}
}
