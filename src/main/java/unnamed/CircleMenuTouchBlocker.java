/*
 * Consumes every touch event on the view it is attached to, because onTouch returns true without
 * looking at the event.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.beldarex.gsiebook.common.GSiCustomCircleMenuBasic;

public final class CircleMenuTouchBlocker implements View.OnTouchListener {
    final GSiCustomCircleMenuBasic menu;

    public CircleMenuTouchBlocker(GSiCustomCircleMenuBasic menu) {
        this.menu = menu;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
