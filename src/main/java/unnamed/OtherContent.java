/*
 * Plain holder whose constructor assigns its five arguments, in order, to mediaId, title,
 * containerIndex, type and page; every field stays publicly writable.
 */
package unnamed;

/**
 * One other_content element: media id, titles, container index, type and page.
 */
public final class OtherContent
{
    public OtherContent(TagName tagname, MapHolder mapholder, IntValue intvalue, ResourcePair resourcepair, OptionalIndex optionalindex)
    {
        mediaId = tagname;
        title = mapholder;
        containerIndex = intvalue;
        type = resourcepair;
        page = optionalindex;
    }

    public TagName mediaId;
    public MapHolder title;
    public IntValue containerIndex;
    public ResourcePair type;
    public OptionalIndex page;
}
