/*
 * Stores the given Vector itself as items, without copying it, so later changes to either show in
 * both.
 */
package unnamed;

import java.util.Vector;

/**
 * A list of parsed metadata entries, kept in document order.
 */
public class AttributeList
{
    public AttributeList(Vector vector)
    {
        items = vector;
    }

    public Vector items;
}
