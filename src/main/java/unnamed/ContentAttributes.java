/*
 * AttributeMap built by passing a Map to the superclass constructor.
 */
package unnamed;

import java.util.Map;

/**
 * Child name to text map of a content element.
 */
public final class ContentAttributes extends AttributeMap
{
    public ContentAttributes(Map map)
    {
        super(map);
    }
}
