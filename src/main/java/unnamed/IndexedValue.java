/*
 * Holds an index as either int or long: the int constructor sets index, while the long one sets
 * the private longIndex and leaves index at 0.
 */
package unnamed;

public class IndexedValue
{

    public IndexedValue(int i)
    {
        index = 0;
        longIndex = 0L;
        index = i;
    }

    public IndexedValue(long l)
    {
        index = 0;
        longIndex = 0L;
        longIndex = l;
    }

    public int index;
    private long longIndex;
}
