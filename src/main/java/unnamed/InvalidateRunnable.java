/*
 * Runnable that asks the view to redraw, for any place that takes a Runnable.
 */
package unnamed;

import com.beldarex.gsiebook.lib.PagesView;

public final class InvalidateRunnable implements Runnable {
    final PagesView view;

    public InvalidateRunnable(PagesView view) {
        this.view = view;
    }

    public final void run() {
        view.invalidate();
    }
}
