/*
 * Mutable view settings: a list of items, a mode, an enabled flag, view size and zoom factors.
 */
package unnamed;

import java.util.ArrayList;

public final class ViewState {
    public ArrayList items;
    public int mode = 0;
    public boolean enabled;
    public int viewWidth;
    public int viewHeight;
    public float zoomX;
    public float zoomY;

    /**
     * A new state has an empty item list, is enabled and uses mode 0. The sizes and zooms stay 0.
     */
    public ViewState() {
        items = new ArrayList();
        enabled = true;
    }
}
