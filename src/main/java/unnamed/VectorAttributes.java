/*
 * Typed list value that passes its Vector straight to AttributeList's constructor.
 */
package unnamed;

import java.util.Vector;

public final class VectorAttributes extends AttributeList
{

    public VectorAttributes(Vector vector)
    {
        super(vector);
    }
}
