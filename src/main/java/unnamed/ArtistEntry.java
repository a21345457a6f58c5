/*
 * An AttributeMap subclass that adds nothing beyond its constructor.
 */
package unnamed;

import java.util.Map;

/**
 * Child name to text map of one artist element.
 */
public final class ArtistEntry extends AttributeMap
{
    public ArtistEntry(Map map)
    {
        super(map);
    }
}
