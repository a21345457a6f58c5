/*
 * Hands its text, reference and number unchanged to TaggedReference, so readers use only the
 * inherited public fields.
 */
package unnamed;

public final class SecondPartReference extends TaggedReference
{

    /**
     * Adds no state; the type alone marks it as the second part of a ContentBundle.
     */
    public SecondPartReference(TagName tagname, ReferenceValue referencevalue, IntValue intvalue)
    {
        super(tagname, referencevalue, intvalue);
    }
}
