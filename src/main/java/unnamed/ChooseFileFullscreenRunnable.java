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
        Window mWindow = activity.getWindow();
        mWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mWindow.getDecorView().findViewById(android.R.id.content).requestLayout();
    }
}
