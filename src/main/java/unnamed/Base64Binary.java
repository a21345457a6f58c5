/*
 * Decodes a base64 string once, when the object is built, into the byte array that getBytes
 * returns.
 */
package unnamed;

/**
 * The bytes of a base64 text element of a rights object (digest, signature, certificate, key).
 */
public final class Base64Binary {
	private byte[] bytes = null;

	/**
	 * Whitespace in the text is ignored; text that does not decode throws XmlException.
	 */
	public Base64Binary(String text) throws XmlException {
		if (text == null)
			throw new XmlException("base64 text is null", "Base64Binary@Base64Binary");
		try {
			bytes = Base64.decode(text);
		} catch (RuntimeException e) {
			throw new XmlException(e.getMessage(), "Base64Binary@Base64Binary");
		}
	}

	public final byte[] getBytes() {
		return bytes;
	}
}
