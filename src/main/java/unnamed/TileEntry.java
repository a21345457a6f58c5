package unnamed;

import android.graphics.Bitmap;

final class TileEntry
{

    public Bitmap bitmap;
    public long lastUsed;

    public TileEntry(Bitmap bitmap1, long l)
    {
        bitmap = bitmap1;
        lastUsed = l;
    }
}
