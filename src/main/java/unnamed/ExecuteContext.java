/*
 * Wraps a vector of ContextValue entries as the context list of an execute right.
 */
package unnamed;

import java.util.Vector;

public final class ExecuteContext extends ListHolder {

	public ExecuteContext(Vector<ContextValue> items) {
		super(items);

	}

}
