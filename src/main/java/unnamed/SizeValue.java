/*
 * Wraps a single int size, given at construction, in a public field.
 */
package unnamed;

public final class SizeValue
{

    public SizeValue(int i)
    {
        size = 0;
        size = i;
    }

    public int size;
}
