/*
 * Adds no behaviour; StringValue's constructor keeps the string.
 */
package unnamed;

/**
 * Id of a metadata class entry.
 */
public final class IdValue extends StringValue
{
    public IdValue(String s)
    {
        super(s);
    }
}
