/*
 * StringValue subtype whose constructor only forwards its string.
 */
package unnamed;

/**
 * Locale code of a metadata record.
 */
public final class LocaleValue extends StringValue
{
    public LocaleValue(String s)
    {
        super(s);
    }
}
