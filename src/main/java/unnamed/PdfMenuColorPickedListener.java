/*
 * Forwards a colour pick on the circular PDF menu to the menu's listener. The listener is held
 * through a reference whose get() may return null. When set, it receives slot 90 and the menu's
 * picked colour.
 */
package unnamed;

import com.beldarex.gsiebook.common.GSiCustomCircleMenuPDF;

public final class PdfMenuColorPickedListener implements OnColorPickedListener {
    final GSiCustomCircleMenuPDF menu;

    public PdfMenuColorPickedListener(GSiCustomCircleMenuPDF menu) {
        this.menu = menu;
    }

    /**
     * Resolves the position from the angle truncated to int. Only position 90 is acted on, and
     * only while a listener is set.
     */
    @Override
    public final void onColorPicked() {
        switch (menu.spinView.getItemAngle((int) menu.angle)) {
            case 90:
                if (menu.listenerRef != null && menu.listenerRef.get() != null) {
                    ((CircleMenuListener) menu.listenerRef.get()).onCircleColor(90, menu.getPickedColor());
                }
                break;
            default:
                break;
        }
    }
}
