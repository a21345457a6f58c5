/*
 * Timer task that, when it fires, sends empty message 0 to the view's timeout handler.
 */
package unnamed;

import com.beldarex.gsiebook.lib.PagesView;

import java.util.TimerTask;

public final class TimeoutTask extends TimerTask {
    final PagesView view;

    public TimeoutTask(PagesView view) {
        this.view = view;
    }

    public final void run() {
        view.timeoutHandler.sendEmptyMessage(0);
    }
}
