/*
 * Typed string value that passes its text straight to StringValue's constructor.
 */
package unnamed;

public final class TitleKey extends StringValue
{

    public TitleKey(String s)
    {
        super(s);
    }
}
