/*
 * Base wrapper that keeps a supplied raw Map, uncopied, in a public field.
 */
package unnamed;

import java.util.Map;

public class AttributeMap
{

    public AttributeMap(Map map)
    {
        attributes = null;
        attributes = map;
    }

    public Map attributes;
}
