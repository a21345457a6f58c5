/*
 * Adds nothing to StringValue; value holds the type text as given.
 */
package unnamed;

/**
 * Type text of a metadata record.
 */
public final class TypeValue extends StringValue
{
    public TypeValue(String s)
    {
        super(s);
    }
}
