package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

public final class DialogInputLayout extends ViewGroup {
	/*
	 * A text box above an "ok" and a "cancel" button.
	 */
	private final View input;
	private final Button okButton;
	private final Button cancelButton;
	public DialogInputLayout(Context context) {
		super(context);
		input = new EditText(context);
		okButton = new Button(context);
		okButton.setText("ok");
		cancelButton = new Button(context);
		cancelButton.setText("cancel");
		addView(okButton);
		addView(cancelButton);
		addView(input);
	}
	protected final void onLayout(boolean state
			, int left, int top, int right, int bottom) {
		// Children are placed in this view's own coordinates, whatever its place in the parent.
		right -= left;
		bottom -= top;
		left = 0;
		top = 0;
		// The button row takes the taller button's height, never less than 54; before the first
		// layout both heights are 0, so 54 is used.
		int buttonHeight = Math.max(54,Math.max(
				okButton.getHeight(), cancelButton.getHeight()));
		
		// Margins are 8 px. With bottom 300 and height 54, the buttons span 238 to 292 and the
		// input ends at 230.
		input.layout(left+8, top+8, right-8, bottom-buttonHeight-16);
		// The two buttons split the width at the middle with an 8 px gap between them.
		okButton.layout(left+8, bottom-buttonHeight-8, (left+right)/2-4, bottom-8);
		cancelButton.layout((left+right)/2+4, bottom-buttonHeight-8, right-8, bottom-8);
	}
}
