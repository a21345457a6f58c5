/*
 * Fills the ring with eight items 45 degrees apart, at angles 0 through 315, and places them on a
 * circle around the stored centre.
 */
package com.beldarex.gsiebook.common;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import com.beldarex.gsiebook.R;

import unnamed.ViewState;

public final class RoundSpinViewEPUB extends RoundSpinViewBasic {
	/**
	 * Row i holds item i's bitmaps in the order its mode picks them, so each mode must stay below
	 * its row length: three for row 1, five for row 4, two for rows 5 and 6, and one for the rest.
	 */
	private int[][] resourceIds = {
			{ R.drawable.btn_circle_light },
			{ R.drawable.btn_circle_flip_real, R.drawable.btn_circle_flip_slide, R.drawable.btn_circle_flip_none },
			{ R.drawable.btn_circle_highlight_color }, { R.drawable.btn_circle_font_color },
			{ R.drawable.btn_circle_bg, R.drawable.btn_circle_bg, R.drawable.btn_circle_bg, R.drawable.btn_circle_bg,
					R.drawable.btn_circle_bg }, { R.drawable.btn_circle_lock_off, R.drawable.btn_circle_lock_on },
			{ R.drawable.btn_circle_dn_day, R.drawable.btn_circle_dn_night }, { R.drawable.btn_circle_font } };

	// ========================
	// Inherited Methods
	// ========================

	// Constructors
	public RoundSpinViewEPUB(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public RoundSpinViewEPUB(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
	}

	// Add item layouts
	@Override
	protected final void createItems() {

		items = new ViewState[8];
		angleStep = 45;

		int angle = 0;

		for (int index = 0; index < 8; index++) {
			ViewState vs = new ViewState();
			vs.viewWidth = angle;
			for (int number = 0; number < resourceIds[index].length; number++) {
				vs.items.add(BitmapFactory.decodeResource(getResources(), resourceIds[index][number]));
			}
			angle += angleStep;
			items[index] = vs;
		}
	}

	// Position item drawables
	@Override
	protected final void layoutItems() {
		for (int i = 0; i < 8; i++) {
			ViewState vs = items[i];
			// Degrees are turned into radians, and since screen y grows downward, rising angles
			// run clockwise. With radius 100 around (200, 200), the item at 90 degrees lands at
			// (200, 300), straight below the centre.
			vs.zoomX = centerX + (float) (radius * Math.cos(vs.viewWidth * Math.PI / 180));
			vs.zoomY = centerY + (float) (radius * Math.sin(vs.viewWidth * Math.PI / 180));
		}
	}
}
