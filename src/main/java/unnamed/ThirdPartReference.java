package unnamed;

/**
 * Hands its text, reference and number unchanged to TaggedReference, so readers use only the
 * inherited public fields.
 */
public final class ThirdPartReference extends TaggedReference
{

    /**
     * Adds no state; the type alone marks it as the third part of a ContentBundle.
     */
    public ThirdPartReference(TagName tagname, ReferenceValue referencevalue, IntValue intvalue)
    {
        super(tagname, referencevalue, intvalue);
    }
}
