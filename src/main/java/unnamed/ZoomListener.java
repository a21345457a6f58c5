/*
 * Two callbacks without arguments, so listeners learn only the direction of the pinch.
 */
package unnamed;

/**
 * Told by the reader widget when a pinch widens or narrows.
 */
public interface ZoomListener {
	void onZoomIn();

	void onZoomOut();
}
