/*
 * Mutable holder for one int read from a metadata record.
 */
package unnamed;

/**
 * One small number of a metadata record.
 */
public final class ByteValue
{
    public ByteValue(int i)
    {
        value = i;
    }

    public int value;
}
