// Stands in for the key card's secret key table 1. The tree does not hold the table and no
// registry serves it: this stand-in holds no key material and has no entry.
package unnamed;

final class CardKeyTable1 {
	static byte[] getEntry(int keyType, int index) {
		return null;
	}
}
