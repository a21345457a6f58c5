package unnamed;

import com.beldarex.gsiebook.common.GSiCustomCircleMenuEPUB;

public final class EpubMenuRotationListener implements RotationListener {
    final GSiCustomCircleMenuEPUB menu;

    public EpubMenuRotationListener(GSiCustomCircleMenuEPUB menu) {
        this.menu = menu;
    }

    /**
     * Resolves the menu position from the angle truncated to int. Only results 90 and 135 are
     * acted on, and only while a listener is set.
     */
    @Override
    public final void onRotate() {
        switch (menu.spinView.resolvePosition((int) menu.angle)) {
            case 90:
                if (menu.listenerRef != null && menu.listenerRef.get() != null) {
                    menu.listenerRef.get();
                }
                break;
            case 135:
                if (menu.listenerRef != null && menu.listenerRef.get() != null) {
                    menu.listenerRef.get();
                }
                break;
            default:
                break;
        }
    }
}
