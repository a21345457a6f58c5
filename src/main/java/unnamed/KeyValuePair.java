package unnamed;

/**
 * Pairs a key identifier with its binding, and either may be null.
 */
public final class KeyValuePair {
	
	public KeyIdentifier key = null;
	public KeyBinding value = null;
	
	public KeyValuePair(KeyIdentifier theKey, KeyBinding theValue){
		key = theKey;
		value = theValue;
	}
}
