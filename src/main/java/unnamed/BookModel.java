/*
 * Gathers the typed parts of one book description into public fields, all set by a single
 * constructor from its twenty-six arguments. Callers read the fields directly, and the class adds
 * no behaviour of its own.
 */
package unnamed;

import java.util.Vector;

public final class BookModel
{

    /**
     * Stores each argument in its field as given, with no null checks and no copying, so any part
     * may be null and mutable parts stay shared with the caller. The parameter order differs from
     * the field declaration order, so match arguments by type and name when calling.
     */
    public BookModel(TagName tagname, IntValue intvalue, RecordInfo recordinfo, ContainerIndex containerindex, MapHolder mapholder, ArtistList artistlist, KeyValue keyvalue, CountedIndex countedindex, 
            LongValue longvalue, LanguageMap languagemap, NamedPair namedpair, ValueIndexPair valueindexpair, MetaMap metamap, LocaleValue localevalue, ContentBundle contentbundle, ElementList elementlist, 
            ConfigMap configmap, Position position, ContentTypeValue contenttypevalue, StyleKey stylekey, TypeValue typevalue, ClassList classlist, TitleKey titlekey, 
            VectorHolder vectorholder, RuleSet ruleset, Vector vector)
    {
        title = null;
        intValue = null;
        info = null;
        resourcePair = null;
        containerIndex = null;
        mapHolder = null;
        keyValue = null;
        countedIndex = null;
        longValue = null;
        namedPair = null;
        valueIndexPair = null;
        bundle = null;
        elementList = null;
        classList = null;
        titleKey = null;
        vectorHolder = null;
        ruleSet = null;
        artistList = null;
        metaMap = null;
        itemMap = null;
        keyList = null;
        // The this qualifier is needed because the position parameter hides the field of the same
        // name; without it the parameter would be assigned to itself.
        this.position = null;
        languageMap = null;
        typeValue = null;
        contentType = null;
        configMap = null;
        styleKey = null;
        locale = null;
        // This fresh Vector is replaced by the vector argument at the end of the constructor, so
        // after construction spine is exactly what the caller passed, possibly null.
        spine = new Vector();
        title = tagname;
        intValue = intvalue;
        info = recordinfo;
        containerIndex = containerindex;
        mapHolder = mapholder;
        artistList = artistlist;
        keyValue = keyvalue;
        countedIndex = countedindex;
        longValue = longvalue;
        languageMap = languagemap;
        namedPair = namedpair;
        valueIndexPair = valueindexpair;
        metaMap = metamap;
        locale = localevalue;
        bundle = contentbundle;
        elementList = elementlist;
        configMap = configmap;
        this.position = position;
        contentType = contenttypevalue;
        styleKey = stylekey;
        typeValue = typevalue;
        classList = classlist;
        titleKey = titlekey;
        vectorHolder = vectorholder;
        ruleSet = ruleset;
        spine = vector;
    }

    public TagName title;
    public IntValue intValue;
    public RecordInfo info;
    private ResourcePair resourcePair;
    public ContainerIndex containerIndex;
    public MapHolder mapHolder;
    public KeyValue keyValue;
    public CountedIndex countedIndex;
    public LongValue longValue;
    public NamedPair namedPair;
    public ValueIndexPair valueIndexPair;
    public ContentBundle bundle;
    public ElementList elementList;
    public ClassList classList;
    public TitleKey titleKey;
    public VectorHolder vectorHolder;
    public RuleSet ruleSet;
    public ArtistList artistList;
    public MetaMap metaMap;
    private ItemMap itemMap;
    private KeyList keyList;
    public Position position;
    public LanguageMap languageMap;
    public TypeValue typeValue;
    public ContentTypeValue contentType;
    public ConfigMap configMap;
    public StyleKey styleKey;
    public LocaleValue locale;
    /**
     * Raw Vector with no declared element type, so callers must cast what they take out of it.
     */
    public Vector spine;
}
