/*
 * Puts the file chooser activity's window into full-screen mode and asks its content view to lay
 * out again, so the content fills the space the status bar gave up.
 */
package unnamed;

import android.view.Window;
import android.view.WindowManager;

import com.beldarex.gsiebook.ChooseFileActivity;

public final class ChooseFileFullscreenRunnable implements Runnable {
    final ChooseFileActivity activity;

    public ChooseFileFullscreenRunnable(ChooseFileActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        Window window = activity.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().findViewById(android.R.id.content).requestLayout();
    }
}
