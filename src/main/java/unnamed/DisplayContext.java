/*
 * Wraps a vector of ContextValue entries as the context list of a display right.
 */
package unnamed;

import java.util.Vector;

public final class DisplayContext extends ListHolder {

	public DisplayContext(Vector<ContextValue> items) {
		super(items);

	}

}
