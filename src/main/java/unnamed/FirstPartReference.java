/*
 * Three-argument pass-through to TaggedReference; GauRecord builds one from the "first" child of a
 * source or extras bundle.
 */
package unnamed;

public final class FirstPartReference extends TaggedReference
{

    /**
     * Adds no state; the type alone marks it as the first part of a ContentBundle.
     */
    public FirstPartReference(TagName tagname, ReferenceValue referencevalue, IntValue intvalue)
    {
        super(tagname, referencevalue, intvalue);
    }
}
