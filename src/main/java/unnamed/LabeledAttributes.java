/*
 * Attribute map variant built either from a Map or from a single string; with the string
 * constructor the inherited map stays null.
 */
package unnamed;

import java.util.Map;

public final class LabeledAttributes extends AttributeMap
{

    public LabeledAttributes(String s)
    {
        super(null);
        value = null;
        value = s;
    }

    public LabeledAttributes(Map map)
    {
        super(map);
    }

    public String value;
}
