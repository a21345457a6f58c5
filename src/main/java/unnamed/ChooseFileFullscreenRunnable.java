package unnamed;

import android.view.Window;

import com.beldarex.gsiebook.ChooseFileActivity;

public final class ChooseFileFullscreenRunnable implements Runnable {
    final ChooseFileActivity activity;

    public ChooseFileFullscreenRunnable(ChooseFileActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        Window mWindow = activity.getWindow();
        mWindow.setFlags(1024, 1024);
        mWindow.getDecorView().findViewById(android.R.id.content).requestLayout();
    }
}
