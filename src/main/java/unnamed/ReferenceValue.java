/*
 * Adds nothing to StringValue; it only marks the text as a reference.
 */
package unnamed;

/**
 * Reference text of a tagged metadata field.
 */
public final class ReferenceValue extends StringValue
{
    public ReferenceValue(String s)
    {
        super(s);
    }
}
