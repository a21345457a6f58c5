/*
 * Wraps a Vector of class list entries by passing it to the AttributeList constructor.
 */
package unnamed;

import java.util.Vector;

/**
 * The entries of a metadata Class list, in document order.
 */
public final class ClassList extends AttributeList
{
    public ClassList(Vector vector)
    {
        super(vector);
    }
}
