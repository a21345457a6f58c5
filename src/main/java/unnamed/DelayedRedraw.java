/*
 * Runnable that repaints the view widget of the shared AppCore instance when it runs.
 */
package unnamed;

/**
 * Posted by the reader widget when a turn starts while work is still queued: redraws the page
 * once that work has had time to finish.
 */
public final class DelayedRedraw implements Runnable {
	@Override
	public final void run() {
		AppCore.instance.getViewWidget().repaint();
	}
}
