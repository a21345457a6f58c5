/*
 * Builds its button row anew on every show call, from the items list at that moment. It places the
 * row through PopupHelper's popup window at the computed position.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * A row of icon buttons popped up over the anchor view at a touch height, one per OptionsMenuItem in
 * items, in order. With style 4 the row stands above that height, otherwise below it.
 */
public final class OptionsMenu extends PopupHelper {
	public ArrayList items = new ArrayList();
	public int style = 0;

	public OptionsMenu(View anchor) {
		super(anchor);
	}

	public final void show(int y) {
		LinearLayout row = new LinearLayout(anchorView.getContext());
		row.setOrientation(LinearLayout.HORIZONTAL);
		for (Object o : items) {
			OptionsMenuItem item = (OptionsMenuItem) o;
			ImageButton button = new ImageButton(anchorView.getContext());
			button.setImageDrawable(item.icon);
			if (item.title != null) {
				button.setContentDescription(item.title);
			}
			button.setOnClickListener(item.clickListener);
			row.addView(button);
		}
		setContentView(row);
		prepareWindow();
		// Passing UNSPECIFIED as both measure specs lets the row take its natural size, which the
		// placement below uses.
		row.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// Example: y 500 and row height 80 give top 420 with style 4 and 500 otherwise; top never
		// goes below 0.
		int top = style == 4 ? Math.max(0, y - row.getMeasuredHeight()) : y;
		// Centres the row on the anchor; a row wider than the anchor is pinned to the left edge.
		int left = Math.max(0, (anchorView.getWidth() - row.getMeasuredWidth()) / 2);
		popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, left, top);
	}

	public final void close() {
		dismiss();
	}
}
