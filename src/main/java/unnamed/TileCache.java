/*
 * Caches rendered tile bitmaps in two maps keyed by Tile: sticky tiles, pruned by distance from
 * the current page, and ordinary tiles, pruned by a byte budget with least-recently-used eviction.
 * getBitmap and putBitmap are synchronized, and each hit refreshes the entry's lastUsed time,
 * which eviction compares. Evicted bitmaps are recycled, so a bitmap handed out earlier can't be
 * drawn after its tile is evicted.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final class TileCache {

	private Map tiles;
	final private Map stickyTiles;
    private long hitCount;
	private long missCount;
    /**
     * Derived from TileRenderer's assertion status, so the checks below run only when assertions
     * are enabled for that class.
     */
    private static final boolean assertionsOff;

    TileCache()
    {
        tiles = new HashMap();
        stickyTiles = new HashMap();
        hitCount = 0L;
        missCount = 0L;
    }

	final synchronized Bitmap getBitmap(Tile tile)
    {
    	Bitmap bitmap = null;
    	TileEntry tileentry = null;
    	// A sticky tile that is not in the sticky map falls back to the ordinary map.
    	if(tile.sticky && stickyTiles.containsKey(tile))
    		tileentry = (TileEntry)stickyTiles.get(tile);
    	else
    		tileentry = (TileEntry)tiles.get(tile);
        if(tileentry != null)
        {
            bitmap = tileentry.bitmap;
            if(!assertionsOff && bitmap == null)
                throw new AssertionError();
            tileentry.lastUsed = System.currentTimeMillis();
            hitCount++;
        } else
        {
            missCount++;
        }
        return bitmap;
    }
	final synchronized void putBitmap(Tile tile, Bitmap bitmap) {
		if(tile.sticky)
		{
			// Pruning starts only once the map already holds more than maxStickyTiles, and it
			// removes only tiles outside currentPage ± pageRange; e.g. with page 5 and range 2,
			// tiles on pages 3 to 7 stay even if the limit is still exceeded.
			if(stickyTiles.size() > TileRenderer.maxStickyTiles)
			{
	            Iterator iterator = stickyTiles.keySet().iterator();
				// Keys are collected first and removed afterwards, because removing from a HashMap
				// while iterating its key set would break the iterator.
				ArrayList list = new ArrayList();
				while (iterator.hasNext()) 
				{
		           Tile localTile = (Tile)iterator.next();
		           int page = localTile.page;
		           if (!((page > TileRenderer.currentPage + TileRenderer.pageRange) || (page < TileRenderer.currentPage - TileRenderer.pageRange)))
		               continue;
		           list.add(localTile);
				}
	            for(int i= 0; i < list.size(); i++)
	            {
	            	Tile localTile = (Tile)list.get(i);
	            	((TileEntry)stickyTiles.get(localTile)).bitmap.recycle();
	            	stickyTiles.remove(localTile);
	            	Log.d("Render", "remove tile:"+localTile.toString());
	            }
			}
			stickyTiles.put(tile, new TileEntry(bitmap, System.currentTimeMillis()));
		}else
		{
		// Evicts older tiles of the same page until the new bitmap fits. If it still doesn't fit,
		// one oldest tile of any page goes, unless the map holds only one entry. Sticky bitmaps
		// count toward the budget but are never evicted here.
		while(isOverBudget(bitmap) && containsSameLevel(tiles, tile))
	             evictOldestInLevel(tiles, tile);
	         if(tiles.size() > 1 && isOverBudget(bitmap))
	             evictOldest(tiles);
	         tiles.put(tile, new TileEntry(bitmap, System.currentTimeMillis()));
		}
     }


    /**
     * Drops all entries without recycling their bitmaps.
     */
    public final void clear() {
		tiles.clear();
		stickyTiles.clear();
	}

	/**
	 * Scans linearly for the smallest lastUsed; on a tie, the first entry found in hash order is
	 * kept.
	 */
	private static void evictOldest(Map map)
    {
        long currentlyOldestTime = 0L;
        Tile currentlyOldest = null;
        for(Iterator i = map.keySet().iterator(); i.hasNext();)
        {
            Tile tile = (Tile)i.next();
            TileEntry tileentry = (TileEntry)map.get(tile);
            if(currentlyOldest == null)
            {
                currentlyOldest = tile;
                currentlyOldestTime = tileentry.lastUsed;
                continue;
            }
            long oldestTime = tileentry.lastUsed;
            if(currentlyOldestTime > oldestTime)
            {
                currentlyOldest = tile;
                currentlyOldestTime = oldestTime;
            }
        }

        if(currentlyOldest != null)
        {
            ((TileEntry)map.get(currentlyOldest)).bitmap.recycle();
            map.remove(currentlyOldest);
        }
    }

    private static boolean containsSameLevel(Map map, Tile tile)
    {
        Iterator iterator = map.keySet().iterator();
        while(iterator.hasNext()) 
        {
            Tile other = (Tile)iterator.next();
            if(other.page == tile.page)
                return true;
        }
        return false;
    }

    private static void evictOldestInLevel(Map map, Tile tile)
    {
        long oldestTime = 0L;
        Tile oldest = null;
        Iterator iterator = map.keySet().iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            Tile other = (Tile)iterator.next();
            if(other.page == tile.page)
            {
                TileEntry tileentry = (TileEntry)map.get(other);
                if(oldest == null)
                {
                    oldest = other;
                    oldestTime = tileentry.lastUsed;
                } else
                if(oldestTime > tileentry.lastUsed)
                {
                    oldest = other;
                    oldestTime = tileentry.lastUsed;
                }
            }
        } while(true);
        if(oldest != null)
        {
            ((TileEntry)map.get(oldest)).bitmap.recycle();
            map.remove(oldest);
        }
    }

    /**
     * Sums 4 bytes per pixel for every bitmap in both maps, which matches the ARGB_8888 format the
     * assertions require.
     */
    private synchronized int totalBytes()
    {
        int i = 0;
        for(Iterator iterator = tiles.values().iterator(); iterator.hasNext();)
        {
            Bitmap bitmap = ((TileEntry)iterator.next()).bitmap;
            if(!assertionsOff && bitmap.getConfig() != Bitmap.Config.ARGB_8888)
                throw new AssertionError();
            i += 4 * (bitmap.getHeight() * bitmap.getWidth());
        }
        for(Iterator iterator1 = stickyTiles.values().iterator(); iterator1.hasNext();)
        {
            Bitmap bitmap1 = ((TileEntry)iterator1.next()).bitmap;
            if(!assertionsOff && bitmap1.getConfig() != Bitmap.Config.ARGB_8888)
                throw new AssertionError();
            i += 4 * (bitmap1.getHeight() * bitmap1.getWidth());
        }
        return i;
    }

    /**
     * True when adding the bitmap would push the total past 2097152 bytes. For example, four
     * 512x256 tiles of 524288 bytes each reach exactly 2097152 and fit, but a fifth does not.
     */
    private synchronized boolean isOverBudget(Bitmap bitmap)
    {
        int i = totalBytes();
        if(!assertionsOff && bitmap.getConfig() != Bitmap.Config.ARGB_8888)
            throw new AssertionError();
        else
            return i + 4 * (bitmap.getWidth() * bitmap.getHeight()) > 2097152;
    }

    static 
    {
        assertionsOff = !TileRenderer.class.desiredAssertionStatus();
    }
}
