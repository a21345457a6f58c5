/*
 * Plain mutable pair of StringValue fields, stored by the constructor as given, nulls included.
 */
package unnamed;

/**
 * Type and title of a metadata record. The type (GEB, GVI, GVA, GFL, GAU, GKA) chooses the
 * metadata class.
 */
public final class RecordInfo
{
    public RecordInfo(StringValue typevalue, StringValue titlevalue)
    {
        type = typevalue;
        title = titlevalue;
    }

    public StringValue type;
    public StringValue title;
}
