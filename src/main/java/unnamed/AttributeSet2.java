package unnamed;

import java.util.Map;

/**
 * Child name to text map of an attribute set element.
 */
public final class AttributeSet2 extends AttributeMap
{
    public AttributeSet2(Map map)
    {
        super(map);
    }
}
