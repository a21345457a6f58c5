/*
 * Plain holder of three public, mutable fields set by the constructor; the part-reference
 * subclasses add only their type.
 */
package unnamed;

/**
 * A text with its reference and number, such as a source title with its revision.
 */
public class TaggedReference
{
    public TaggedReference(TagName tagname, ReferenceValue referencevalue, IntValue intvalue)
    {
        text = tagname;
        reference = referencevalue;
        number = intvalue;
    }

    public TagName text;
    public ReferenceValue reference;
    public IntValue number;
}
