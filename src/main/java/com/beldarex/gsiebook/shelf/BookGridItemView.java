/*
 * Book item view for the shelf grid; each constructor runs the base constructor and then inflates
 * R.layout.grid_item through the base loadLayout.
 */
package com.beldarex.gsiebook.shelf;

import android.content.Context;
import android.util.AttributeSet;

import com.beldarex.gsiebook.R;

/**
 * a single book item on the grid
 */
public class BookGridItemView extends BookItemBaseView
{


	public BookGridItemView(Context context)
	{
		super(context);
		loadLayout(context, R.layout.grid_item);
	}

	public BookGridItemView(Context context, AttributeSet attrs)	
	{
		super(context, attrs);
		loadLayout(context, R.layout.grid_item);
	}

}
