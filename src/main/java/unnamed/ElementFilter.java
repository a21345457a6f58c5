package unnamed;

// Referenced classes of package unnamed:
//            TaggedReference, TagName, ReferenceValue, IntValue

public final class ElementFilter extends TaggedReference
{

    /**
     * Adds no state; the type alone separates it from counter and writer.
     */
    public ElementFilter(TagName tagname, ReferenceValue referencevalue, IntValue intvalue)
    {
        super(tagname, referencevalue, intvalue);
    }
}
