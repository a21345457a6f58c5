/*
 * An empty class: its constructor does nothing and it holds no state.
 */
package unnamed;

/**
 * Run once at application start, before any reader activity. The reader's resources (strings,
 * drawables, raw sounds) come from Android's own resource system, which needs no setting up, so
 * there is nothing to do here.
 */
public final class ResourceInit {
	public ResourceInit() {
	}
}
