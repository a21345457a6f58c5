/*
 * Attribute map subtype that passes its raw Map unchanged to AttributeMap.
 */
package unnamed;

import java.util.Map;

public final class MapAttributes extends AttributeMap
{

    public MapAttributes(Map map)
    {
        super(map);
    }
}
