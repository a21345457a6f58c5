package unnamed;

import android.view.Window;
import android.view.WindowManager;

import com.beldarex.gsiebook.FindResultActivity;

/**
 * Puts the find result window into fullscreen.
 */
public final class FindResultFullscreenRunnable implements Runnable
{
    final FindResultActivity activity;

    public FindResultFullscreenRunnable(FindResultActivity a)
    {
        this.activity = a;
    }
    @Override
    public final void run()
    {
        Window w = this.activity.getWindow();
        // Passing the flag as both value and mask turns only FLAG_FULLSCREEN on and leaves other
        // flags alone.
        w.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Relayout lets the content fill the space the status bar gave up.
        w.getDecorView().findViewById(android.R.id.content).requestLayout();
    }
}
