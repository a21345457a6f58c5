package unnamed;

public class ContentBundle
{

    /**
     * Stores counter, filter and writer in that order; any of them may be null.
     */
    public ContentBundle(ElementCounter elementcounter, ElementFilter elementfilter, ElementWriter elementwriter)
    {
        first = null;
        second = null;
        third = null;
        first = elementcounter;
        second = elementfilter;
        third = elementwriter;
    }

    public ElementCounter first;
    public ElementFilter second;
    public ElementWriter third;
}
