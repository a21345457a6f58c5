/*
 * Splits a packed ARGB int into four channels of 0 to 255 with Android's Color helpers; for
 * example, 0x80FF0000 gives alpha 128, red 255, green 0, blue 0.
 */
package unnamed;

import android.graphics.Color;

import com.beldarex.gsiebook.common.PagerHeader;

/**
 * A colour split into its channels, as PagerHeader blends them.
 */
public final class ArgbColor {
	final PagerHeader header;
	public int alpha;
	public int red;
	public int green;
	public int blue;

	public ArgbColor(PagerHeader header, int color) {
		this.header = header;
		alpha = Color.alpha(color);
		red = Color.red(color);
		green = Color.green(color);
		blue = Color.blue(color);
	}
}
