/*
 * Pairs a cached tile bitmap with its last-use time in milliseconds, which eviction compares.
 */
package unnamed;

import android.graphics.Bitmap;

final class TileEntry
{

    public Bitmap bitmap;
    public long lastUsed;

    public TileEntry(Bitmap bitmap, long lastUsed)
    {
        this.bitmap = bitmap;
        this.lastUsed = lastUsed;
    }
}
