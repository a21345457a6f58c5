/*
 * Pairs a class element's IdValue with a MapAttributes of its names; both fields are public and
 * mutable.
 */
package unnamed;

/**
 * One class element: its id and its localized names.
 */
public final class ClassEntry
{
    public ClassEntry(IdValue idvalue, MapAttributes mapattributes)
    {
        id = idvalue;
        names = mapattributes;
    }

    public IdValue id;
    public MapAttributes names;
}
