/*
 * Typed string value that passes its text straight to StringValue's constructor.
 */
package unnamed;

public final class LabelKey extends StringValue
{

    public LabelKey(String s)
    {
        super(s);
    }
}
