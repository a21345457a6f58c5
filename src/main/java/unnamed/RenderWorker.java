/*
 * Renders queued page tiles for a TileRenderer on a single low-priority background thread. enqueue
 * replaces the pending collection and starts a thread only if none is running or the last one
 * stopped on an error. run takes one tile at a time through takeNext, renders it, notifies
 * listeners and pauses 16 ms. Error codes from failed renders are recorded, and hasFailed reports
 * them.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

final class RenderWorker implements Runnable {
	private static int threadCount = 0;
	private boolean restartPending;
	private TileRenderer renderer;
	private Thread thread;
	private ArrayList failedIndices;
	private Collection pending;

	RenderWorker(TileRenderer renderer) {

		restartPending = false;
		thread = null;
		failedIndices = new ArrayList();
		pending = null;
		this.renderer = renderer;
	}

	/**
	 * Returns the next tile on its own, or clears thread and returns null when nothing is pending,
	 * so that the next enqueue knows to start a new thread.
	 */
	private synchronized Collection takeNext() {
		Collection collection = null;
		if (pending != null && !pending.isEmpty()) {
			Tile tile = (Tile) pending.iterator().next();
			pending.remove(tile);
			collection = Collections.singleton(tile);
		} else {
			thread = null;
		}
		return collection;
	}

	/**
	 * Tiles still pending from earlier calls are replaced, not merged.
	 */
	final synchronized void enqueue(Collection collection) {
		pending = collection;
		if (thread == null || restartPending) {
			restartPending = false;
			thread = new Thread(this);
			thread.setPriority(Thread.MIN_PRIORITY);

			thread.setName("RendererWorkerThread#" + threadCount++);
			thread.start();
			Log.d("gsiebook", "started new worker thread");
		}
	}

	public final synchronized boolean isIdle() {
		return pending == null || pending.isEmpty();
	}

	public final synchronized boolean hasFailed(int index) {
		return failedIndices.contains(new Integer(index));
	}

	// Loop to render when there is page needed to render
	public final void run() {

		do {
			Collection collection = takeNext();
			if (collection == null) {
				break;
			}

			try {
				if (collection.size() == 0) {
					break;
				}
				renderer.renderTiles(collection);
				renderer.notifyPageRenderedListeners();

				try {
					Thread.sleep(16L);
				} catch (InterruptedException ex) {
				}
			} catch (ErrorCodeException e) {
				restartPending = true;
				renderer.setRenderError();
				synchronized (this) {
					if (failedIndices.contains(new Integer(e.code))) {
						;
					} else {
						failedIndices.add(Integer.valueOf(e.code));
					}
				}
				// this thread ends; the next enqueue starts a new one
				break;
			}

		} while (true);

	}

}
