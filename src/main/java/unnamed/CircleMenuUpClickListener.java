/*
 * Click handler for a circle menu's up button: it tells the menu's listener which item sits at the
 * current angle, with up set to true.
 */
package unnamed;

import android.view.View;

import com.beldarex.gsiebook.common.GSiCustomCircleMenuBasic;

public final class CircleMenuUpClickListener implements View.OnClickListener {
    final GSiCustomCircleMenuBasic menu;

    public CircleMenuUpClickListener(GSiCustomCircleMenuBasic menu) {
        this.menu = menu;
    }

    /**
     * Only acts while listenerRef holds a listener. The angle is truncated to int before the
     * position is resolved.
     */
    @Override
    public final void onClick(View view) {
        // The reference and what it holds are each checked for null before the listener is called.
        if (menu.listenerRef != null && menu.listenerRef.get() != null) {
            ((CircleMenuListener) menu.listenerRef.get()).onCircleButton(menu.getSpinView().getItemAngle((int) menu.angle), true);
        }
    }
}
