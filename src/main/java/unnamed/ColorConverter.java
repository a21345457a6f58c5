/*
 * Sets the alpha byte to 0xFF on an RgbColor's int value; null gives 0, which is fully
 * transparent.
 */
package unnamed;

/**
 * Turns a stored colour into an opaque Android colour int.
 */
public final class ColorConverter {
	private ColorConverter() {
	}

	public static int toArgb(RgbColor color) {
		return color == null ? 0 : 0xFF000000 | color.intValue();
	}
}
