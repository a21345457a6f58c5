/*
 * Switches the FindResultActivity window to fullscreen and asks its content view to lay out again
 * so it fills the enlarged window.
 */
package unnamed;

import android.view.Window;
import android.view.WindowManager;

import com.beldarex.gsiebook.FindResultActivity;

public final class FindResultFullscreenRunnable implements Runnable
{
    final FindResultActivity activity;

    public FindResultFullscreenRunnable(FindResultActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public final void run()
    {
        Window window = this.activity.getWindow();
        // Using the flag as both value and mask turns on only the fullscreen bit and leaves the
        // other flags as they are.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().findViewById(android.R.id.content).requestLayout();
    }
}
