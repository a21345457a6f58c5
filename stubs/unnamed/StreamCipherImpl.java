// Stands in for the key card's stream cipher of the private key blob. The tree does not hold it:
// this stand-in holds no key material and refuses to be built.
package unnamed;

final class StreamCipherImpl implements CardTransmitter {
	StreamCipherImpl(byte[] key) {
		throw new UnsupportedOperationException("card stream cipher is not available");
	}

	@Override
	public int transmit(byte[] command, int length, byte[] response) throws ApduException {
		throw new ApduException("card stream cipher is not available");
	}
}
