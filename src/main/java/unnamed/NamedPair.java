/*
 * Pairs a NameKey as first with a LabelKey as second, storing both exactly as passed.
 */
package unnamed;

public final class NamedPair
{

    public NamedPair(NameKey namekey, LabelKey labelkey)
    {
        first = null;
        second = null;
        first = namekey;
        second = labelkey;
    }

    public NameKey first;
    public LabelKey second;
}
