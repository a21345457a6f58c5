/*
 * Typed string value that passes its text straight to StringValue's constructor.
 */
package unnamed;

public final class NameKey extends StringValue
{

    public NameKey(String s)
    {
        super(s);
    }
}
