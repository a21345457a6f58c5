package unnamed;

import java.util.Vector;

/**
 * Flattens a GauRecord into plain fields. Localized text is picked by the key given to the
 * constructor.
 */
public class GAUMetaData {

    private String coverUrl;
    public Vector chapters;
    public String description;
    private String extraA;
    public int extraCount;
    private String extraB;
    private int extraCountB;
    private String extraC;
    private int extraCountC;
    public String genre;
    public String keywords;
    private String labelA;
    private String labelB;
    private String labelC;
    private int pageCount;
    private String sourceAuthor;
    private int sourceEdition;
    public int sourceRevision;
    private String sourcePublisher;
    private String sourceTitle;
    private int sourceYear;
    public String subject;
    public int targetPages;
    public int targetRevision;
    public String targetTitle;
    private String thumbUrl;

    /**
     * s selects the entry in every attribute map. Fields that are plain values ignore it.
     */
    public GAUMetaData(String s, GauRecord gaurecord)
    {
        // Every field set here is assigned again below, so these values never survive a completed
        // construction.
        sourceTitle = "";
        sourceRevision = -1;
        sourceAuthor = "";
        sourceYear = -1;
        sourcePublisher = "";
        sourceEdition = -1;
        targetRevision = -1;
        targetTitle = "";
        labelA = "";
        labelB = "";
        labelC = "";
        pageCount = -1;
        coverUrl = "";
        thumbUrl = "";
        targetPages = -1;
        description = "";
        chapters = new Vector();
        genre = "";
        subject = "";
        keywords = "";
        extraA = "";
        extraCount = -1;
        extraB = "";
        extraCountB = -1;
        extraC = "";
        extraCountC = -1;
        // Both arguments are required. If either is null, construction fails before any lookup.
        if (gaurecord == null || s == null)
            throw new NullPointerException("input parameter is null, GAUMetaData@GAUMetaData");

        // Every missing value falls back to "" for text and -1 for numbers
        AttributeMap attributemap;
        TaggedReference fieldpair;
        StringValue stringvalue;
        String value;

        // value is reset before each lookup, so text from the previous field never carries into
        // the next.
        value = "";
        if (gaurecord.labelA != null)
        {
            attributemap = gaurecord.labelA;
            // A missing attribute table, or no entry for s, yields "".
            value = attributemap.attributes != null ? (String)attributemap.attributes.get(s) : null;
            if (value == null)
                value = "";
        }
        labelA = value;

        value = "";
        if (gaurecord.labelC != null)
        {
            attributemap = gaurecord.labelC;
            value = attributemap.attributes != null ? (String)attributemap.attributes.get(s) : null;
            if (value == null)
                value = "";
        }
        labelC = value;

        value = "";
        if (gaurecord.targetTitle != null)
        {
            attributemap = gaurecord.targetTitle;
            value = attributemap.attributes != null ? (String)attributemap.attributes.get(s) : null;
            if (value == null)
                value = "";
        }
        targetTitle = value;

        targetRevision = gaurecord.targetRevision != null ? gaurecord.targetRevision.value : -1;

        value = "";
        if (gaurecord.labelB != null)
        {
            attributemap = gaurecord.labelB;
            value = attributemap.attributes != null ? (String)attributemap.attributes.get(s) : null;
            if (value == null)
                value = "";
        }
        labelB = value;

        // The first source pair supplies both sourceRevision and sourceTitle, from its number and
        // text halves.
        fieldpair = gaurecord.sourceFields != null ? gaurecord.sourceFields.first : null;
        sourceRevision = fieldpair != null && fieldpair.number != null ? fieldpair.number.value : -1;
        if (fieldpair != null && fieldpair.text != null)
        {
            stringvalue = fieldpair.text;
            value = stringvalue.value != null ? stringvalue.value : "";
        } else
        {
            value = "";
        }
        sourceTitle = value;

        // The second source pair supplies sourceYear and sourceAuthor.
        fieldpair = gaurecord.sourceFields != null ? gaurecord.sourceFields.second : null;
        sourceYear = fieldpair != null && fieldpair.number != null ? fieldpair.number.value : -1;
        if (fieldpair != null && fieldpair.text != null)
        {
            stringvalue = fieldpair.text;
            value = stringvalue.value != null ? stringvalue.value : "";
        } else
        {
            value = "";
        }
        sourceAuthor = value;

        // The third source pair supplies sourceEdition and sourcePublisher.
        fieldpair = gaurecord.sourceFields != null ? gaurecord.sourceFields.third : null;
        sourceEdition = fieldpair != null && fieldpair.number != null ? fieldpair.number.value : -1;
        if (fieldpair != null && fieldpair.text != null)
        {
            stringvalue = fieldpair.text;
            value = stringvalue.value != null ? stringvalue.value : "";
        } else
        {
            value = "";
        }
        sourcePublisher = value;

        pageCount = gaurecord.pageCount != null ? gaurecord.pageCount.value : -1;

        // Cover and thumb each need both images and their own entry. Either one missing gives "".
        if (gaurecord.images != null && gaurecord.images.cover != null)
        {
            stringvalue = gaurecord.images.cover;
            value = stringvalue.value != null ? stringvalue.value : "";
        } else
        {
            value = "";
        }
        coverUrl = value;

        if (gaurecord.images != null && gaurecord.images.thumb != null)
        {
            stringvalue = gaurecord.images.thumb;
            value = stringvalue.value != null ? stringvalue.value : "";
        } else
        {
            value = "";
        }
        thumbUrl = value;

        targetPages = gaurecord.targetPages != null ? gaurecord.targetPages.value : -1;

        value = "";
        if (gaurecord.description != null)
        {
            attributemap = gaurecord.description;
            value = attributemap.attributes != null ? (String)attributemap.attributes.get(s) : null;
            if (value == null)
                value = "";
        }
        description = value;

        // Replaces the empty Vector set above with whatever getChapters returns for s.
        chapters = gaurecord.getChapters(s);

        value = "";
        if (gaurecord.genre != null)
        {
            attributemap = gaurecord.genre;
            value = attributemap.attributes != null ? (String)attributemap.attributes.get(s) : null;
            if (value == null)
                value = "";
        }
        genre = value;

        // subject is a single string and is not looked up by s, unlike genre and keywords.
        if (gaurecord.subject != null)
        {
            stringvalue = gaurecord.subject;
            value = stringvalue.value != null ? stringvalue.value : "";
        } else
        {
            value = "";
        }
        subject = value;

        value = "";
        if (gaurecord.keywords != null)
        {
            attributemap = gaurecord.keywords;
            value = attributemap.attributes != null ? (String)attributemap.attributes.get(s) : null;
            if (value == null)
                value = "";
        }
        keywords = value;

        // Extras use the same pair layout: extraCount with extraA, extraCountB with extraB,
        // extraCountC with extraC.
        fieldpair = gaurecord.extras != null ? gaurecord.extras.first : null;
        extraCount = fieldpair != null && fieldpair.number != null ? fieldpair.number.value : -1;
        if (fieldpair != null && fieldpair.text != null)
        {
            stringvalue = fieldpair.text;
            value = stringvalue.value != null ? stringvalue.value : "";
        } else
        {
            value = "";
        }
        extraA = value;

        fieldpair = gaurecord.extras != null ? gaurecord.extras.second : null;
        extraCountB = fieldpair != null && fieldpair.number != null ? fieldpair.number.value : -1;
        if (fieldpair != null && fieldpair.text != null)
        {
            stringvalue = fieldpair.text;
            value = stringvalue.value != null ? stringvalue.value : "";
        } else
        {
            value = "";
        }
        extraB = value;

        fieldpair = gaurecord.extras != null ? gaurecord.extras.third : null;
        extraCountC = fieldpair != null && fieldpair.number != null ? fieldpair.number.value : -1;
        if (fieldpair != null && fieldpair.text != null)
        {
            stringvalue = fieldpair.text;
            value = stringvalue.value != null ? stringvalue.value : "";
        } else
        {
            value = "";
        }
        extraC = value;
    }
}
