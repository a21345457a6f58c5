package unnamed;

import android.view.Window;
import android.view.WindowManager;

import com.beldarex.gsiebook.BookDetailsActivity;

public final class BookDetailsFullscreenRunnable implements Runnable {
    final BookDetailsActivity activity;

    public BookDetailsFullscreenRunnable(BookDetailsActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        Window window = activity.getWindow();
        // Full screen; relayout the content so it fills the freed status bar area.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().findViewById(android.R.id.content).requestLayout();
    }
}
