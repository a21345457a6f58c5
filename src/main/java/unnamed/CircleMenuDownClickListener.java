/*
 * Click handler for a circle menu's down button: it tells the menu's listener which item sits at
 * the current angle, with up set to false.
 */
package unnamed;

import android.view.View;

import com.beldarex.gsiebook.common.GSiCustomCircleMenuBasic;

public final class CircleMenuDownClickListener implements View.OnClickListener {
    final GSiCustomCircleMenuBasic menu;

    public CircleMenuDownClickListener(GSiCustomCircleMenuBasic menu) {
        this.menu = menu;
    }

    /**
     * Does nothing unless listenerRef holds a listener. The position is then resolved from the
     * angle, truncated to int.
     */
    @Override
    public final void onClick(View view) {
        // The reference and what it holds are each checked for null before the listener is called.
        if (menu.listenerRef != null && menu.listenerRef.get() != null) {
            ((CircleMenuListener) menu.listenerRef.get()).onCircleButton(menu.getSpinView().getItemAngle((int) menu.angle), false);
        }
    }
}
