/*
 * Book item view for the list; it inflates the same R.layout.grid_item that the grid view uses.
 */
package com.beldarex.gsiebook.shelf;

import android.content.Context;
import android.util.AttributeSet;

import com.beldarex.gsiebook.R;

public class BookListItemView extends BookItemBaseView {

	public BookListItemView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		loadLayout(context, R.layout.grid_item);
	}

}
