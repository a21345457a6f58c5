/*
 * StringValue subtype with no behaviour of its own beyond its constructor.
 */
package unnamed;

/**
 * Key text of a metadata record.
 */
public final class KeyValue extends StringValue
{
    public KeyValue(String s)
    {
        super(s);
    }
}
