/*
 * Forwards a picked color from the circular menu to the menu's listener, tagged with the slot the
 * spin view reports for the current angle. listenerRef and what it holds are both checked for
 * null, so a missing listener drops the pick silently.
 */
package unnamed;

import com.beldarex.gsiebook.common.GSiCustomCircleMenuEPUB;

public final class EpubMenuColorPickedListener implements OnColorPickedListener {
    final GSiCustomCircleMenuEPUB menu;

    public EpubMenuColorPickedListener(GSiCustomCircleMenuEPUB menu) {
        this.menu = menu;
    }

    /**
     * Resolves the menu position from the angle truncated to int. Only results 90 and 135 are
     * acted on, and only while a listener is set.
     */
    @Override
    public final void onColorPicked() {
        // Truncation means an angle of 134.9 is looked up as 134, not rounded to 135.
        switch (menu.spinView.getItemAngle((int) menu.angle)) {
            case 90:
                if (menu.listenerRef != null && menu.listenerRef.get() != null) {
                    ((CircleMenuListener) menu.listenerRef.get()).onCircleColor(90, menu.getPickedColor());
                }
                break;
            case 135:
                if (menu.listenerRef != null && menu.listenerRef.get() != null) {
                    ((CircleMenuListener) menu.listenerRef.get()).onCircleColor(135, menu.getPickedColor());
                }
                break;
            default:
                break;
        }
    }
}
