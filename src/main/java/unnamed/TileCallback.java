/*
 * Two notifications, success and failure. Because they arrive off the UI thread, implementations
 * must post to the UI thread before touching views.
 */
package unnamed;

/**
 * Told by TileRenderer, on its worker thread, when tiles were rendered or rendering failed.
 */
public interface TileCallback {
	public void onTilesRendered();

	public void onRenderError();
}
