/*
 * Adds nothing to ListHolder; it only gives the item list a distinct type.
 */
package unnamed;

import java.util.Vector;

public final class PlayContext extends ListHolder {
    public PlayContext(Vector items) {
        super(items);
    }
}
