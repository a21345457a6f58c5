/*
 * Adds nothing to ImageButton; its two-argument constructor is the one layout inflation calls when
 * it builds the button from XML.
 */
package com.beldarex.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Image button placed in layouts by its class name (the store screen's back button).
 */
public class CustomImageButton extends ImageButton {

	public CustomImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
