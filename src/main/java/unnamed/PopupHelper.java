package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Wraps one PopupWindow tied to an anchor view. setContentView must be called before
 * prepareWindow, which throws otherwise.
 */
public class PopupHelper {
	/**
	 * content view
	 */
	private View contentView;
	/**
	 * popupBackground of PopupWindow, by default it is Transparent
	 */
	private Drawable background = null;

	protected final View anchorView;

	protected final PopupWindow popupWindow;
	protected final WindowManager windowManager;

	/**
	 * Create a popup window helper
	 * 
	 * @param anchor
	 *            the anchor of the PopupWindows
	 */
	public PopupHelper(View anchor) {
		anchorView = anchor;
		popupWindow = new PopupWindow(anchorView.getContext());

		// Outside touches dismiss the popup; see PopupTouchListener.
		popupWindow.setTouchInterceptor(new PopupTouchListener(this));

		windowManager = (WindowManager) anchorView.getContext()
				.getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * Prepare the popup window.
	 */
	protected final void prepareWindow() {
		if (contentView == null) {
			throw new IllegalStateException("setContentView was not called with a view to display.");
		}
		// With no background set, an empty BitmapDrawable is used, because PopupWindow needs a
		// non-null background to react to outside touches.
		if (background == null) {
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		} else {
			popupWindow.setBackgroundDrawable(background);
		}

		popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

		// Focusable so the popup takes key input; outside-touchable so ACTION_OUTSIDE reaches the
		// interceptor.
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		popupWindow.setContentView(contentView);
	}

	/**
	 * Sets the content view on the popup window
	 * 
	 * @param v
	 *            the content view
	 */
	public final void setContentView(View v) {
		contentView = v;
		popupWindow.setContentView(v);
	}

	/**
	 * A listener that is called when the popup window is dismissed.
	 * 
	 * @param onDismissListener
	 *            A listener
	 */
	public final void setOnDismissListener(
			PopupWindow.OnDismissListener onDismissListener) {
		popupWindow.setOnDismissListener(onDismissListener);
	}

	/**
	 * Dismiss the attached PopupWindow
	 */
	public final void dismiss() {
		popupWindow.dismiss();
	}
}
