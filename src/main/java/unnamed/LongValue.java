/*
 * Mutable long holder; the constructor sets the public value field.
 */
package unnamed;

/**
 * One long number of a metadata record.
 */
public final class LongValue
{
    public LongValue(long i)
    {
        value = i;
    }

    public long value;
}
