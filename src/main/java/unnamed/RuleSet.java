/*
 * Adds nothing to AttributeMap; it only gives the map a distinct type.
 */
package unnamed;

import java.util.Map;

/**
 * Child name to text map of a rule element.
 */
public final class RuleSet extends AttributeMap
{
    public RuleSet(Map map)
    {
        super(map);
    }
}
