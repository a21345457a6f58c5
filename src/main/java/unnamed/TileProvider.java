/*
 * Abstract source of page tiles: subclasses list a page's tiles, render a tile to a bitmap,
 * release tiles and report the grid. Zoom and page caching default to false, and the callback to a
 * no-op.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.Collection;
import java.util.List;

public abstract class TileProvider {

    public boolean supportsZoom() { return false; }
    public abstract List getPageTiles(int pos);
    public abstract Bitmap renderTile(Tile tile);
    public abstract void releaseTiles(Collection tiles);
    public abstract int[][] getTileGrid();

    public boolean isPageCached(int pos) { return false; }
    public void setCallback(TileCallback callback) {}
}
