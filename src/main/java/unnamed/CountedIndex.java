/*
 * Index value built through IndexedValue's int constructor, plus a private counter starting at 0.
 */
package unnamed;

public final class CountedIndex extends IndexedValue
{

    public CountedIndex(int i)
    {
        super(i);
        count = 0;
    }

    private int count;
}
