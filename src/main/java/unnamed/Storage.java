/*
 * Wraps entry strings; the constructor's vector replaces the default empty one, even when it is
 * null.
 */
package unnamed;

import java.util.Vector;

public final class Storage {

	public Vector<String> entries = new Vector<String>();

	public Storage(Vector<String> theEntries) {
		entries = theEntries;
	}
}
