package unnamed;

/**
 * Pairs a key identifier with its binding, and either may be null.
 */
public final class KeyValuePair {
	
	public TextWrapper key = null;
	public ServiceResponse value = null;
	
	public KeyValuePair(TextWrapper theKey, ServiceResponse theValue){
		key = theKey;
		value = theValue;
	}
}
