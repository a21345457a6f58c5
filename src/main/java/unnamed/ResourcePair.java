/*
 * Groups a class-name key, a description key and a bit-rate value, all set once at construction.
 * Only the two keys are public; the bit rate is private.
 */
package unnamed;

public final class ResourcePair
{

    public ResourcePair(ClassNameKey classnamekey, DescriptionKey descriptionkey, BitRateValue bitratevalue)
    {
        primary = null;
        secondary = null;
        bitRate = null;
        primary = classnamekey;
        secondary = descriptionkey;
        bitRate = bitratevalue;
    }

    public ClassNameKey primary;
    public DescriptionKey secondary;
    private BitRateValue bitRate;
}
