/*
 * Only narrows EncryptedStream's constructor. It passes null for the second, fourth and sixth
 * arguments and false for the last, and leaves all reading and decryption to the superclass.
 */
package unnamed;

import java.io.IOException;

/**
 * Content stream of a book's other containers (covers, pictures, extras). It is built with the
 * device and PIN checks off; the card, binding, play context and storage checks still decide
 * whether it may be read, and encrypted content is decrypted as in EncryptedStream.
 */
public final class PlainStream extends EncryptedStream {
	public PlainStream(OdrmBox container, RightsParser credentials, KeyCard keyCard) throws IOException,
			ContentException, PermissionDeniedException, UnauthorizedException, LicenseException, CryptoException,
			AccessDeniedException2 {
		super(container, null, credentials, null, keyCard, null, false);
	}
}
