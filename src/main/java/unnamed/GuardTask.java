/*
 * Timer task whose only action is sending empty message 0 to the view's timeout handler.
 */
package unnamed;

import com.beldarex.gsiebook.lib.PagesView;

import java.util.TimerTask;

public final class GuardTask extends TimerTask {
    final PagesView view;

    public GuardTask(PagesView view) {
        this.view = view;
    }

    public final void run() {
        view.timeoutHandler.sendEmptyMessage(0);
    }
}
