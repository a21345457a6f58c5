/*
 * Puts the DetailActivity window into fullscreen, then requests a new layout of its content view
 * so that it reflows into the enlarged area.
 */
package unnamed;

import android.view.Window;
import android.view.WindowManager;

import com.beldarex.gsiebook.DetailActivity;

public final class DetailFullscreenRunnable implements Runnable
{
    final DetailActivity activity;

    public DetailFullscreenRunnable(DetailActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public final void run()
    {
        Window window = this.activity.getWindow();
        // Passing the flag as both value and mask turns on only the fullscreen bit.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().findViewById(android.R.id.content).requestLayout();
    }
}
