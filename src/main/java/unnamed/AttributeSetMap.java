/*
 * An AttributeMap subclass that only passes the map to its parent.
 */
package unnamed;

import java.util.Map;

/**
 * Child name to text map of an attribute set element.
 */
public final class AttributeSetMap extends AttributeMap
{
    public AttributeSetMap(Map map)
    {
        super(map);
    }
}
