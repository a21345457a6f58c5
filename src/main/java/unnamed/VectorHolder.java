/*
 * Keeps a raw Vector, as given and possibly null, in its public items field.
 */
package unnamed;

import java.util.Vector;

public final class VectorHolder
{

    public VectorHolder(Vector vector)
    {
        items = null;
        items = vector;
    }

    public Vector items;
}
