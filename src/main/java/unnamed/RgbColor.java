/*
 * Equality and hashing go through the packed int, so two colours with the same three channels are
 * equal.
 */
package unnamed;

/**
 * An RGB colour as the reader's settings store it (no alpha).
 */
public final class RgbColor {
	public final short red;
	public final short green;
	public final short blue;

	public RgbColor(int r, int g, int b) {
		// & 0xFF keeps only the low byte, so 256 becomes 0 and -1 becomes 255.
		red = (short) (r & 0xFF);
		green = (short) (g & 0xFF);
		blue = (short) (b & 0xFF);
	}

	/** Takes 0xRRGGBB; any alpha byte is dropped. */
	public RgbColor(int rgb) {
		this((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF);
	}

	public int intValue() {
		return (red << 16) + (green << 8) + blue;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof RgbColor && ((RgbColor) o).intValue() == intValue();
	}

	@Override
	public int hashCode() {
		return intValue();
	}
}
