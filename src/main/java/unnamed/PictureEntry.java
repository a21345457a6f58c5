/*
 * A plain mutable record. The constructor stores its three arguments as given, and callers may
 * change them later.
 */
package unnamed;

/**
 * One picture of a book's metadata: its kind (0 is a cover), its file format and the container
 * index that holds it.
 */
public final class PictureEntry
{
    public PictureEntry(int kind, String format, int index)
    {
        this.kind = kind;
        this.format = format;
        this.index = index;
    }

    public int kind;
    public String format;
    public int index;
}
