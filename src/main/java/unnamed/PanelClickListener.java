/*
 * On a click, optionally brings the panel to the front. Then, if prepareChange returns true, it
 * posts the panel's animation Runnable to run later on the panel's message queue.
 */
package unnamed;

import android.view.View;

import com.beldarex.gsiebook.common.Panel;

public final class PanelClickListener implements View.OnClickListener {
    final Panel panel;

    public PanelClickListener(Panel panel) {
        this.panel = panel;
    }

    // Starts the open/close animation on a click.
    @Override
    public final void onClick(View view) {
        if (panel.bringsToFront) {
            panel.bringToFront();
        }
        if (panel.prepareChange()) {
            panel.post(panel.animationRunnable);
        }
    }
}
