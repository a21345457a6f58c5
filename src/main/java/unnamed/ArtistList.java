/*
 * An AttributeList subclass that only passes the vector through to its parent.
 */
package unnamed;

import java.util.Vector;

/**
 * The entries of a metadata Artist list, in document order.
 */
public final class ArtistList extends AttributeList
{
    public ArtistList(Vector vector)
    {
        super(vector);
    }
}
