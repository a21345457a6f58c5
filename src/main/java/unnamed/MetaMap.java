/*
 * Typed map value that hands its Map straight to MapValue's constructor.
 */
package unnamed;

import java.util.Map;

public final class MetaMap extends MapValue
{

    public MetaMap(Map map)
    {
        super(map);
    }
}
