/*
 * Pairs a CountValue in field key with a SizeValue in field index, both stored as given.
 */
package unnamed;

public final class ValueIndexPair
{

    public ValueIndexPair(CountValue countvalue, SizeValue sizevalue)
    {
        key = null;
        index = null;
        key = countvalue;
        index = sizevalue;
    }

    public CountValue key;
    public SizeValue index;
}
