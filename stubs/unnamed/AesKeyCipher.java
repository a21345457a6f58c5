// Stands in for the key card's AES key cipher. The tree does not hold it: this stand-in holds no
// key material and refuses to be built.
package unnamed;

final class AesKeyCipher implements CardReader {
	AesKeyCipher(byte[] key) {
		throw new UnsupportedOperationException("card key cipher is not available");
	}

	@Override
	public int getLength() {
		throw new UnsupportedOperationException("card key cipher is not available");
	}

	@Override
	public int read(byte[] buffer, int length, byte[] output) {
		throw new UnsupportedOperationException("card key cipher is not available");
	}
}
