/*
 * Wraps a vector of ContextValue entries as the context list of an export right.
 */
package unnamed;

import java.util.Vector;

public final class ExportContext extends ListHolder {

	public ExportContext(Vector<ContextValue> items) {
		super(items);

	}

}
