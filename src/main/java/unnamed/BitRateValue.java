/*
 * A StringValue subclass that only hands the text to its parent.
 */
package unnamed;

/**
 * Bit rate text of a media type.
 */
public final class BitRateValue extends StringValue
{
    public BitRateValue(String s)
    {
        super(s);
    }
}
