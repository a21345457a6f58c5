package unnamed;

// Referenced classes of package unnamed:
//            TaggedReference, TagName, ReferenceValue, IntValue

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
