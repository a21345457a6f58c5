package unnamed;

// Referenced classes of package unnamed:
//            TaggedReference, TagName, ReferenceValue, IntValue

public final class ElementWriter extends TaggedReference
{

    /**
     * Adds no state; the type alone separates it from counter and filter.
     */
    public ElementWriter(TagName tagname, ReferenceValue referencevalue, IntValue intvalue)
    {
        super(tagname, referencevalue, intvalue);
    }
}
