/*
 * Callers get a page's tile grid from getPageTiles and then ask renderTile for each tile. A cached
 * bitmap comes back at once; a missing tile joins the requested set, and the whole set is handed
 * to the worker. releaseTiles trims tiles that are no longer wanted. renderTiles renders a batch
 * into the cache, and the two notify methods pass success or failure to the callback. The
 * requested set is shared between threads and guarded by this object's lock. stop ends new
 * queuing, ends rendering between tiles, and ends success callbacks.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Cuts pages into square tiles at the zoom in renderOption.zoomX (pixels per point), hands out the
 * rendered ones from its TileCache and has a RenderWorker render the missing ones from the
 * document. Tiles within pageRange of currentPage are kept as sticky tiles.
 */
public final class TileRenderer extends TileProvider {
	static int maxStickyTiles = 16;
	/**
	 * Static, so every renderer shares one current page; set it before getPageTiles so the sticky
	 * flags come out right.
	 */
	public static int currentPage = 0;
	/**
	 * With 1, the current page and one page on each side are sticky, e.g. current page 5 marks
	 * pages 4 to 6.
	 */
	static int pageRange = 1;
	/**
	 * Edge in pixels of a full tile bitmap; right and bottom tiles are cut shorter in renderTiles.
	 */
	private static final int TILE_SIZE = 512;

	public final PdfDocument pdf;
	public final ViewState renderOption;
	private final int[][] pageSizes;
	private final TileCache cache = new TileCache();
	private final RenderWorker worker = new RenderWorker(this);
	/**
	 * Insertion-ordered, so each batch lists tiles in the order they were first asked for.
	 */
	private final LinkedHashSet requested = new LinkedHashSet();
	private TileCallback callback;
	/**
	 * Volatile because the worker thread reads it while stop may be called from another thread.
	 */
	private volatile boolean stopped = false;
	/**
	 * Zoom of the cached tiles, in thousandths. It is 0 until the first getPageTiles, so that
	 * first call clears the still-empty cache.
	 */
	private int lastScale = 0;

	public TileRenderer(PdfDocument pdf, ViewState renderOption) {
		this.pdf = pdf;
		this.renderOption = renderOption;
		this.pageSizes = pdf.getPageSizes();
	}

	/** Page sizes in points, one {width, height} per page. */
	@Override
	public int[][] getTileGrid() {
		return pageSizes;
	}

	@Override
	public List getPageTiles(int pos) {
		ArrayList tiles = new ArrayList();
		// A page number out of range gives an empty list and leaves the cache as it is.
		if (pos < 0 || pos >= pageSizes.length) {
			return tiles;
		}
		float zoom = renderOption.zoomX;
		// Zoom in thousandths, e.g. 1.25 becomes 1250; this value is part of each tile's identity
		// and of its hash.
		int scale = Math.round(zoom * 1000);
		// Page size in pixels, rounded up: a 612-point width at zoom 1.25 gives 765 pixels.
		int width = (int) Math.ceil(pageSizes[pos][0] * zoom);
		int height = (int) Math.ceil(pageSizes[pos][1] * zoom);
		boolean sticky = Math.abs(pos - currentPage) <= pageRange;
		// tiles of another zoom are not drawn again
		if (scale != lastScale) {
			cache.clear();
			lastScale = scale;
		}
		// Both loops continue while a tile's start lies inside the page. So 765 pixels give
		// columns 0 and 1, starting at 0 and 512, and the second is only partly covered.
		for (int row = 0; row * TILE_SIZE < height; row++) {
			for (int column = 0; column * TILE_SIZE < width; column++) {
				Tile tile = new Tile(pos, row, column, scale, column * TILE_SIZE, row * TILE_SIZE, TILE_SIZE, sticky);
				// Combines page, row, column and scale with the usual 31 multiplier; int overflow
				// only wraps around.
				tile.hash = ((pos * 31 + row) * 31 + column) * 31 + scale;
				tiles.add(tile);
			}
		}
		return tiles;
	}

	/** The tile's bitmap when rendered; otherwise null, and the tile is queued for rendering. */
	@Override
	public Bitmap renderTile(Tile tile) {
		Bitmap bitmap = cache.getBitmap(tile);
		if (bitmap == null && !stopped) {
			// Locked because renderTiles and releaseTiles change the same set from other threads.
			synchronized (this) {
				requested.add(tile);
				// The worker receives a copy, so it never iterates the live set while tiles are
				// added or removed.
				worker.enqueue(new ArrayList(requested));
			}
		}
		return bitmap;
	}

	/** Drops queued tiles that are not wanted any more. */
	@Override
	public synchronized void releaseTiles(Collection tiles) {
		// Tiles already in a batch given to the worker are still rendered; only later batches
		// leave them out.
		requested.removeAll(tiles);
	}

	@Override
	public void setCallback(TileCallback callback) {
		this.callback = callback;
	}

	public void stop() {
		stopped = true;
	}

	/** Renders the given tiles into the cache; a failure names the page in the exception's code. */
	final void renderTiles(Collection tiles) throws ErrorCodeException {
		for (Object o : tiles) {
			Tile tile = (Tile) o;
			// Checked before each tile, so stop takes effect between tiles, not in the middle of
			// one.
			if (stopped) {
				return;
			}
			synchronized (this) {
				requested.remove(tile);
			}
			// Skips a tile an earlier batch already rendered; batches overlap because each one
			// copies the whole requested set.
			if (cache.getBitmap(tile) != null) {
				continue;
			}
			// Turns the scale back into a zoom, e.g. 1250 gives 1.25.
			float zoom = tile.scale / 1000f;
			// Clips right and bottom tiles to the page: on the 765-pixel page, column 1 starts at
			// 512 and gets a width of 253.
			int width = Math.min(tile.size, (int) Math.ceil(pageSizes[tile.page][0] * zoom) - tile.offsetX);
			int height = Math.min(tile.size, (int) Math.ceil(pageSizes[tile.page][1] * zoom) - tile.offsetY);
			try {
				// Each side is at least 1, so a zero or negative remainder never asks for an empty
				// bitmap.
				Bitmap bitmap = pdf.renderTile(tile.page, zoom, tile.offsetX, tile.offsetY, Math.max(width, 1), Math.max(height, 1));
				cache.putBitmap(tile, bitmap);
			} catch (IOException e) {
				// The IOException becomes an exception carrying the page number, and the rest of
				// the batch is not rendered.
				throw new ErrorCodeException(tile.page);
			}
		}
	}

	final void notifyPageRenderedListeners() {
		// Copied to a local so that a concurrent setCallback cannot swap it between the null check
		// and the call.
		TileCallback callback = this.callback;
		if (callback != null && !stopped) {
			callback.onTilesRendered();
		}
	}

	final void setRenderError() {
		// Unlike success, an error is still reported after stop.
		TileCallback callback = this.callback;
		if (callback != null) {
			callback.onRenderError();
		}
	}
}
