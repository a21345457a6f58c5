/*
 * Keeps one instance per scheme name in a static map, created on the first forName call for that
 * name. Each instance holds four PrefOption settings keyed by the scheme name, with defaults that
 * depend on whether the name is defaultDark.
 */
package unnamed;

import java.util.HashMap;

/**
 * The reader's colour schemes by name ("defaultLight", "defaultDark"); each holds the colours
 * and the wallpaper the page is painted with, kept as settings under the scheme's name.
 */
public final class ColorSchemeRegistry {
	private static final HashMap<String, ColorSchemeRegistry> schemes = new HashMap<String, ColorSchemeRegistry>();

	public final PrefOption<RgbColor> textColorOption;
	public final PrefOption<RgbColor> lineColorOption;
	public final PrefOption<RgbColor> backgroundOption;
	public final PrefOption<String> wallpaperOption;

	private ColorSchemeRegistry(String name) {
		// Only the exact name defaultDark gets dark defaults; any other name, e.g. defaultLight,
		// gets black text on white.
		final boolean dark = "defaultDark".equals(name);
		textColorOption = new PrefOption<RgbColor>(name, "TextColor",
				dark ? new RgbColor(192, 192, 192) : new RgbColor(0, 0, 0));
		// The line colour defaults to red in every scheme.
		lineColorOption = new PrefOption<RgbColor>(name, "LineColor", new RgbColor(255, 0, 0));
		backgroundOption = new PrefOption<RgbColor>(name, "Background",
				dark ? new RgbColor(0, 0, 0) : new RgbColor(255, 255, 255));
		wallpaperOption = new PrefOption<String>(name, "Wallpaper", "");
	}

	/**
	 * Synchronized, so two threads asking for a new name at once share one instance instead of
	 * each making one.
	 */
	public static synchronized ColorSchemeRegistry forName(String name) {
		ColorSchemeRegistry scheme = schemes.get(name);
		if (scheme == null) {
			scheme = new ColorSchemeRegistry(name);
			schemes.put(name, scheme);
		}
		return scheme;
	}
}
