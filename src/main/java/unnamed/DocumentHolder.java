/*
 * Holds one LabeledAttributes instance, exactly as given, in its public document field.
 */
package unnamed;

public final class DocumentHolder
{

    public DocumentHolder(LabeledAttributes labeledattributes)
    {
        document = null;
        document = labeledattributes;
    }

    public LabeledAttributes document;
}
