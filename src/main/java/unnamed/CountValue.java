/*
 * Wraps a single int count, given at construction, in a public field.
 */
package unnamed;

public final class CountValue
{

    public CountValue(int i)
    {
        count = 0;
        count = i;
    }

    public int count;
}
