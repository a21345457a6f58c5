/*
 * Holds a fixed width, height and depth, given directly or copied once from another Measurable;
 * later changes to that object are not seen here.
 */
package unnamed;

public class Metrics extends Measurable {
	public final int width;
	public final int height;
	public final int depth;

	public Metrics(final int w, final int h, final int d) {
		width = w;
		height = h;
		depth = d;
	}

	public Metrics(final Measurable other) {
		width = other.getWidth();
		height = other.getHeight();
		depth = other.getDepth();
	}

	@Override
	public final int getWidth() {
		return width;
	}

	@Override
	public final int getHeight() {
		return height;
	}

	@Override
	public final int getDepth() {
		return depth;
	}
}
