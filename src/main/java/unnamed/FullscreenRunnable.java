/*
 * Runnable that switches the annotation activity's window to fullscreen and then asks the content
 * view to lay itself out again.
 */
package unnamed;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.beldarex.gsiebook.AnnotationActivity;

/**
 * 实现全屏事件
 *
 */
public final class FullscreenRunnable implements Runnable {

	final AnnotationActivity activity;
	
	public FullscreenRunnable(AnnotationActivity activity) {
		
		this.activity = activity;
	}
	
    @Override
    public void run() {
    	Window window = activity.getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		         WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Requesting layout makes the content view be measured again under the new window flags.
		View view = window.getDecorView().findViewById(android.R.id.content);
    	view.requestLayout();
    }
}
