// Part of the plain stand-in for the EPUB text engine.
package unnamed;

/** Where a page turn is: none, following a finger, or animating to the target (or back). */
public enum ScrollingState {
	NoScrolling(false), ManualScrolling(false), AnimatedScrollingForward(true), AnimatedScrollingBackward(true);

	public final boolean animating;

	ScrollingState(boolean animating) {
		this.animating = animating;
	}
}
