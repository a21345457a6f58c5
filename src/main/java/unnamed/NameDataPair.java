/*
 * Pairs a NameText with a DataText in package-private fields.
 */
package unnamed;

public final class NameDataPair {
	NameText name = null;
	DataText data = null;

	public NameDataPair(NameText aName, DataText aData) {
		name = aName;
		data = aData;
	}
}
