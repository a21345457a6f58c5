/*
 * Wraps a single int offset, given at construction, in a public field.
 */
package unnamed;

public final class Position
{

    public Position(int i)
    {
        offset = 0;
        offset = i;
    }

    public int offset;
}
