/*
 * Builds four ring buttons from drawable resources and places them evenly around a circle.
 * createItems decodes one or two bitmaps per button and stores each button's angle in degrees in
 * viewWidth. layoutItems turns those angles into x/y positions in zoomX/zoomY around
 * centerX/centerY at radius, so createItems must run first.
 */
package com.beldarex.gsiebook.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import com.beldarex.gsiebook.R;

import unnamed.ViewState;

public final class RoundSpinViewPDF extends RoundSpinViewBasic {

	/**
	 * Each row holds the bitmaps for one button in order; rows with two resources add both bitmaps
	 * to that item's list.
	 */
	private int[][] buttonResources = new int[][] {
			new int[] {R.drawable.btn_circle_light}, 
			new int[] {R.drawable.btn_circle_highlight_color}, 
			new int[] {R.drawable.btn_circle_lock_off, R.drawable.btn_circle_lock_on}, 
			new int[] {R.drawable.btn_circle_flip_lift, R.drawable.btn_circle_flip_right}
			};

	public RoundSpinViewPDF(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundSpinViewPDF(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void createItems() {
		ViewState item = null;
		// Add buttons
		this.items = new ViewState[4];

		//angle step
		angleStep = 360/4;

		// The angle starts at 0 and grows by 90 per item, giving 0, 90, 180 and 270 degrees.
		int angleCount = 0;
		for (int n = 0; n < items.length; n++) {
			item = new ViewState();
			
			//fixed bearing
			item.viewWidth = angleCount;
			
			// Adds items
			for (int j = 0; j < buttonResources[n].length; j++) {
				Bitmap map = BitmapFactory.decodeResource(getResources(), buttonResources[n][j]);
				item.items.add(map);
			}
			// Adjusts angle at which item will be placed
			angleCount = angleCount + angleStep;
			items[n] = item;
		} //for
	}

	@Override
	protected void layoutItems() {
		ViewState view = null;

		// The fixed bound 4 matches the array size set in createItems.
		for (int n = 0; n < 4; n++) {
			view = items[n];

			// Degrees become radians here; at 90 degrees cos gives about 0 and sin gives 1, so the
			// item lands at (centerX, centerY + radius).
			view.zoomX = (float)centerX
					+ (float)(radius * Math.cos(view.viewWidth
							* Math.PI / 180));
			view.zoomY = (float)centerY
					+ (float)(radius * Math.sin(view.viewWidth
							* Math.PI / 180));
		}
	}
}
