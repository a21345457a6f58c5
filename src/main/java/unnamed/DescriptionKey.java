/*
 * Typed string value that passes its text straight to StringValue's constructor.
 */
package unnamed;

public final class DescriptionKey extends StringValue
{

    public DescriptionKey(String s)
    {
        super(s);
    }
}
