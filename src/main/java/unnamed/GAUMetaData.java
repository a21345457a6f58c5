/*
 * Flattens a GauRecord into plain fields for one language: localized items are read from their
 * attribute maps under that language, single strings are copied across, and the three-part source
 * and extra groups are split into a number and a text each. All work happens in the constructor,
 * which reads each record part once, in a fixed order, and stores only the extracted values and
 * the chapter list the record returns. Neither the record nor the language is kept, so a later
 * change to the record is not seen here.
 */
package unnamed;

import java.util.Vector;

public class GAUMetaData {

    /**
     * Text of record.images.cover; "" when images, cover or its value is missing.
     */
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
    /**
     * The source fields come from the three parts of record.sourceFields: first gives
     * sourceRevision and sourceTitle, second sourceYear and sourceAuthor, third sourceEdition and
     * sourcePublisher.
     */
    private String sourceAuthor;
    private int sourceEdition;
    public int sourceRevision;
    private String sourcePublisher;
    private String sourceTitle;
    private int sourceYear;
    public String subject;
    /**
     * From record.targetPages; -1 when it is absent, otherwise taken as given, including 0 or
     * negative numbers.
     */
    public int targetPages;
    public int targetRevision;
    public String targetTitle;
    private String thumbUrl;

    /**
     * language selects the entry in every attribute map. Fields that are plain values ignore it.
     */
    public GAUMetaData(String language, GauRecord record)
    {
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
        // Both arguments are checked before any record part is read, so the per-part null checks
        // below only guard parts inside the record.
        if (record == null || language == null)
            throw new NullPointerException("input parameter is null, GAUMetaData@GAUMetaData");

        // Every missing value falls back to "" for text and -1 for numbers
        AttributeMap attributemap;
        TaggedReference fieldpair;
        StringValue stringvalue;
        String value;

        // Example: if labelA's attributes hold an entry for "de" only and language is "en", get
        // returns null and labelA becomes "".
        value = "";
        if (record.labelA != null)
        {
            attributemap = record.labelA;
            // A missing attribute table, or no entry for language, yields "".
            value = attributemap.attributes != null ? (String)attributemap.attributes.get(language) : null;
            if (value == null)
                value = "";
        }
        labelA = value;

        value = "";
        if (record.labelC != null)
        {
            attributemap = record.labelC;
            value = attributemap.attributes != null ? (String)attributemap.attributes.get(language) : null;
            if (value == null)
                value = "";
        }
        labelC = value;

        value = "";
        if (record.targetTitle != null)
        {
            attributemap = record.targetTitle;
            value = attributemap.attributes != null ? (String)attributemap.attributes.get(language) : null;
            if (value == null)
                value = "";
        }
        targetTitle = value;

        // Example: a targetRevision holding 4 gives 4; a missing one gives -1, which reads the
        // same as a stored -1.
        targetRevision = record.targetRevision != null ? record.targetRevision.value : -1;

        value = "";
        if (record.labelB != null)
        {
            attributemap = record.labelB;
            value = attributemap.attributes != null ? (String)attributemap.attributes.get(language) : null;
            if (value == null)
                value = "";
        }
        labelB = value;

        // Each part is a pair read independently: a part with number 2 and a null text gives
        // sourceRevision 2 and sourceTitle ""; a missing sourceFields or first part gives -1 and
        // "".
        fieldpair = record.sourceFields != null ? record.sourceFields.first : null;
        sourceRevision = fieldpair != null && fieldpair.number != null ? fieldpair.number.value : -1;
        if (fieldpair != null && fieldpair.text != null)
        {
            stringvalue = fieldpair.text;
            // A StringValue whose value is null is treated the same as a missing StringValue.
            value = stringvalue.value != null ? stringvalue.value : "";
        } else
        {
            value = "";
        }
        sourceTitle = value;

        fieldpair = record.sourceFields != null ? record.sourceFields.second : null;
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

        fieldpair = record.sourceFields != null ? record.sourceFields.third : null;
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

        pageCount = record.pageCount != null ? record.pageCount.value : -1;

        // cover and thumb come from the same images part; if images is null both become "".
        if (record.images != null && record.images.cover != null)
        {
            stringvalue = record.images.cover;
            value = stringvalue.value != null ? stringvalue.value : "";
        } else
        {
            value = "";
        }
        coverUrl = value;

        if (record.images != null && record.images.thumb != null)
        {
            stringvalue = record.images.thumb;
            value = stringvalue.value != null ? stringvalue.value : "";
        } else
        {
            value = "";
        }
        thumbUrl = value;

        targetPages = record.targetPages != null ? record.targetPages.value : -1;

        value = "";
        if (record.description != null)
        {
            attributemap = record.description;
            value = attributemap.attributes != null ? (String)attributemap.attributes.get(language) : null;
            if (value == null)
                value = "";
        }
        description = value;

        // Replaces the empty Vector set above with whatever getChapters returns for language.
        chapters = record.getChapters(language);

        value = "";
        if (record.genre != null)
        {
            attributemap = record.genre;
            value = attributemap.attributes != null ? (String)attributemap.attributes.get(language) : null;
            if (value == null)
                value = "";
        }
        genre = value;

        // subject is a single string and is not looked up by language, unlike genre and keywords.
        if (record.subject != null)
        {
            stringvalue = record.subject;
            value = stringvalue.value != null ? stringvalue.value : "";
        } else
        {
            value = "";
        }
        subject = value;

        value = "";
        if (record.keywords != null)
        {
            attributemap = record.keywords;
            value = attributemap.attributes != null ? (String)attributemap.attributes.get(language) : null;
            if (value == null)
                value = "";
        }
        keywords = value;

        // The extras group follows the same pair rules as sourceFields: first gives extraCount and
        // extraA, second extraCountB and extraB, third extraCountC and extraC.
        fieldpair = record.extras != null ? record.extras.first : null;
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

        fieldpair = record.extras != null ? record.extras.second : null;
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

        fieldpair = record.extras != null ? record.extras.third : null;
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
