/*
 * AttributeMap subtype that only passes its map to the superclass.
 */
package unnamed;

import java.util.Map;

/**
 * Child name to text map of a language element.
 */
public final class LanguageMap extends AttributeMap
{
    public LanguageMap(Map map)
    {
        super(map);
    }
}
