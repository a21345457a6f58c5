/*
 * StringValue subtype that marks its text as a content type.
 */
package unnamed;

/**
 * Content type text of a metadata record.
 */
public final class ContentTypeValue extends StringValue
{
    public ContentTypeValue(String s)
    {
        super(s);
    }
}
