/*
 * Adds nothing to ListHolder; it only gives the item list a distinct type.
 */
package unnamed;

import java.util.Vector;

public final class PrintContext extends ListHolder {
    public PrintContext(Vector items) {
        super(items);
    }
}
