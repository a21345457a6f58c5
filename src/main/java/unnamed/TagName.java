/*
 * Typed string value that passes its text straight to StringValue's constructor.
 */
package unnamed;

public final class TagName extends StringValue
{

    public TagName(String s)
    {
        super(s);
    }
}
