// Stands in for the key card's secret key table 2. The tree does not hold the table and no
// registry serves it: this stand-in holds no key material and has no entry.
package unnamed;

final class CardKeyTable2 {
	static byte[] getEntry(int keyType, int index) {
		return null;
	}
}
