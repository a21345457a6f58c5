/*
 * Adds nothing to AttributeMap; it only gives the map a distinct type.
 */
package unnamed;

import java.util.Map;

/**
 * Child name to text map of a parameter element.
 */
public final class ParamSet extends AttributeMap
{
    public ParamSet(Map map)
    {
        super(map);
    }
}
