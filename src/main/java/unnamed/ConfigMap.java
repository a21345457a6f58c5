/*
 * Attribute map subtype that passes its raw Map unchanged to AttributeMap.
 */
package unnamed;

import java.util.Map;

public final class ConfigMap extends AttributeMap
{

    public ConfigMap(Map map)
    {
        super(map);
    }
}
