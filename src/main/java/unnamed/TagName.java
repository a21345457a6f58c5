package unnamed;

// Referenced classes of package unnamed:
//            StringValue

public final class TagName extends StringValue
{

    /**
     * Adds nothing to its superclass; only the type sets it apart.
     */
    public TagName(String s)
    {
        super(s);
    }
}
