/*
 * Wraps a single int index, given at construction, in a public field.
 */
package unnamed;

public final class OptionalIndex
{

    public OptionalIndex(int i)
    {
        index = -1;
        index = i;
    }

    public int index;
}
