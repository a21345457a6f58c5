// Stands in for the key card's MAC check of its command and answer blocks. The tree does not hold
// the MAC key: no MAC ever verifies, so no card is accepted.
package unnamed;

final class MacVerifier {
	static boolean verify(byte[] nonce, byte[] block) {
		return false;
	}

	static boolean verify(byte[] nonce, byte[] block, int length) {
		return false;
	}
}
