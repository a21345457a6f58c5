/*
 * Mutable int holder: the constructor sets value, which stays publicly writable.
 */
package unnamed;

/**
 * One number of a metadata record.
 */
public final class IntValue
{
    public IntValue(int i)
    {
        value = i;
    }

    public int value;
}
