/*
 * Wraps a vector of ContextValue entries as the asset's context list, read through items.
 */
package unnamed;

import java.util.Vector;

public final class AssetContext extends ListHolder {

	public AssetContext(Vector<ContextValue> items) {
		super(items);

	}

}
