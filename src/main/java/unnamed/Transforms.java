/*
 * Holds the ordered list of Transform entries for a signature reference.
 */
package unnamed;

import java.util.Vector;

public final class Transforms {
	Vector<Transform> transformList = null;

	public Transforms(Vector<Transform> theTransformList) {
		transformList = theTransformList;
	}
}
