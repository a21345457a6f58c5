package unnamed;

import java.util.HashMap;

/**
 * The reader's colour schemes by name ("defaultLight", "defaultDark"); each holds the colours
 * and the wallpaper the page is painted with, kept as settings under the scheme's name.
 */
public final class ColorSchemeRegistry {
	private static final HashMap<String, ColorSchemeRegistry> schemes = new HashMap<String, ColorSchemeRegistry>();

	public final PrefOption<HighlightColor> textColorOption;
	public final PrefOption<HighlightColor> lineColorOption;
	public final PrefOption<HighlightColor> backgroundOption;
	public final PrefOption<String> wallpaperOption;

	private ColorSchemeRegistry(String name) {
		final boolean dark = "defaultDark".equals(name);
		textColorOption = new PrefOption<HighlightColor>(name, "TextColor",
				dark ? new HighlightColor(192, 192, 192) : new HighlightColor(0, 0, 0));
		lineColorOption = new PrefOption<HighlightColor>(name, "LineColor", new HighlightColor(255, 0, 0));
		backgroundOption = new PrefOption<HighlightColor>(name, "Background",
				dark ? new HighlightColor(0, 0, 0) : new HighlightColor(255, 255, 255));
		wallpaperOption = new PrefOption<String>(name, "Wallpaper", "");
	}

	public static synchronized ColorSchemeRegistry forName(String name) {
		ColorSchemeRegistry scheme = schemes.get(name);
		if (scheme == null) {
			scheme = new ColorSchemeRegistry(name);
			schemes.put(name, scheme);
		}
		return scheme;
	}
}
