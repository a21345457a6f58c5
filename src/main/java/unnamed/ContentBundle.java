package unnamed;

public class ContentBundle
{

    /**
     * Stores the first, second and third part in that order; any of them may be null.
     */
    public ContentBundle(FirstPartReference elementcounter, SecondPartReference elementfilter, ThirdPartReference elementwriter)
    {
        first = null;
        second = null;
        third = null;
        first = elementcounter;
        second = elementfilter;
        third = elementwriter;
    }

    public FirstPartReference first;
    public SecondPartReference second;
    public ThirdPartReference third;
}
