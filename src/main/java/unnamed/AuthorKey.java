/*
 * Typed string value that passes its text straight to StringValue's constructor.
 */
package unnamed;

public final class AuthorKey extends StringValue
{

    public AuthorKey(String s)
    {
        super(s);
    }
}
