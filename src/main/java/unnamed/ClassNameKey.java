/*
 * Typed string value that passes its text straight to StringValue's constructor.
 */
package unnamed;

public final class ClassNameKey extends StringValue
{

    public ClassNameKey(String s)
    {
        super(s);
    }
}
