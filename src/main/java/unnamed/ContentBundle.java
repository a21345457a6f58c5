package unnamed;

public class ContentBundle
{

    /**
     * Stores the first, second and third part in that order; any of them may be null.
     */
    public ContentBundle(FirstPartReference firstPart, SecondPartReference secondPart, ThirdPartReference thirdPart)
    {
        first = null;
        second = null;
        third = null;
        first = firstPart;
        second = secondPart;
        third = thirdPart;
    }

    public FirstPartReference first;
    public SecondPartReference second;
    public ThirdPartReference third;
}
