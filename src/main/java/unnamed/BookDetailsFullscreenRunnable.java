package unnamed;

import android.view.Window;

import com.beldarex.gsiebook.BookDetailsActivity;

public final class BookDetailsFullscreenRunnable implements Runnable {
    final BookDetailsActivity activity;

    public BookDetailsFullscreenRunnable(BookDetailsActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        Window mWindow = activity.getWindow();
        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN; relayout the content so it fills the
        // freed status bar area.
        mWindow.setFlags(1024, 1024);
        mWindow.getDecorView().findViewById(android.R.id.content).requestLayout();
    }
}
