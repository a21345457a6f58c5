/*
 * Holds a raw Vector in a public mutable field.
 */
package unnamed;

import java.util.Vector;

public class ListHolder {
    public Vector items = null;

    public ListHolder(Vector items) {
        this.items = items;
    }
}
