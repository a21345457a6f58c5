package unnamed;

// Referenced classes of package unnamed:
//            TaggedReference, TagName, ReferenceValue, IntValue

public final class ElementCounter extends TaggedReference
{

    /**
     * Adds no state; the type alone separates it from filter and writer.
     */
    public ElementCounter(TagName tagname, ReferenceValue referencevalue, IntValue intvalue)
    {
        super(tagname, referencevalue, intvalue);
    }
}
