package unnamed;

// Referenced classes of package unnamed:
//            StringValue

public final class AuthorKey extends StringValue
{

    /**
     * Adds nothing to its superclass; only the type sets it apart.
     */
    public AuthorKey(String s)
    {
        super(s);
    }
}
