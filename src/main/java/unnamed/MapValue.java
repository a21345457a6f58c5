/*
 * AttributeMap subclass, left non-final, that only forwards its map.
 */
package unnamed;

import java.util.Map;

/**
 * Name to text map of a metadata element.
 */
public class MapValue extends AttributeMap
{
    public MapValue(Map map)
    {
        super(map);
    }
}
