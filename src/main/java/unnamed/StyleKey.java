/*
 * Typed string value that passes its text straight to StringValue's constructor.
 */
package unnamed;

public final class StyleKey extends StringValue
{

    public StyleKey(String s)
    {
        super(s);
    }
}
