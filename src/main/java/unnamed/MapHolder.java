/*
 * Non-final attribute map subtype that passes its raw Map unchanged to AttributeMap.
 */
package unnamed;

import java.util.Map;

public class MapHolder extends AttributeMap
{

    public MapHolder(Map map)
    {
        super(map);
    }
}
