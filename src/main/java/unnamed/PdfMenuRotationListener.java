package unnamed;

import com.beldarex.gsiebook.common.GSiCustomCircleMenuPDF;

public final class PdfMenuRotationListener implements RotationListener {
    final GSiCustomCircleMenuPDF menu;

    public PdfMenuRotationListener(GSiCustomCircleMenuPDF menu) {
        this.menu = menu;
    }

    /**
     * Resolves the position from the angle truncated to int. Only position 90 is acted on, and
     * only while a listener is set.
     */
    @Override
    public final void onRotate() {
        switch (menu.spinView.resolvePosition((int) menu.angle)) {
            case 90:
                if (menu.listenerRef != null && menu.listenerRef.get() != null) {
                    menu.listenerRef.get();
                }
                break;
            default:
                break;
        }
    }
}
