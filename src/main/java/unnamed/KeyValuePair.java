/*
 * Pairs a key text with its encrypted key; findKeyValue matches on key.text.
 */
package unnamed;

public final class KeyValuePair {
	
	public TextWrapper key = null;
	public EncryptedKey value = null;
	
	public KeyValuePair(TextWrapper theKey, EncryptedKey theValue){
		key = theKey;
		value = theValue;
	}
}
