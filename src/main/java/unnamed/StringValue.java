/*
 * Base holder for one public, mutable string, which subclasses such as TypeValue reuse.
 */
package unnamed;

/**
 * One text value of a metadata record, kept exactly as read.
 */
public class StringValue
{
    public StringValue(String s)
    {
        value = s;
    }

    public String value;
}
