/*
 * Handles message 0, which GuardTask and TimeoutTask send from their timer threads: it applies the
 * view's current timeout state, logs, then runs the view's timeout handling. Any other message
 * code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.beldarex.gsiebook.lib.PagesView;

public final class TimeoutHandler extends Handler {
    final PagesView view;

    public TimeoutHandler(PagesView view) {
        this.view = view;
    }

    public final void handleMessage(Message msg) {
        switch(msg.what) {
        default:
            break;
        case 0:
            PagesView.applyTimeoutState(view, PagesView.getTimeoutState(view));
            Log.d("gsiebook", "time out!");
            PagesView.handleTimeout(view);
            break;
        }
        super.handleMessage(msg);
    }
}
