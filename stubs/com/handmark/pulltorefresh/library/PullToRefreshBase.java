/*
 * Stands for the pull-to-refresh library (com.handmark.pulltorefresh.library) in the changed copy
 * the shelf was built against: short member names, and a search header (unnamed.SearchHeaderLayout)
 * in place of the refresh header. Only what the shelf uses: the header above the inner grid or
 * list (e), the search text handed to i, the header's scroll.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import unnamed.QueryListener;
import unnamed.SearchHeaderLayout;
import unnamed.SearchTextWatcher;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	/** The inner grid or list. */
	public T e;
	/** Told each change of the search text. */
	public QueryListener i;
	final SearchHeaderLayout header;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = new SearchHeaderLayout(context, null, null, null);
		header.searchField.addTextChangedListener(new SearchTextWatcher(this));
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		e = createInner(context, attrs);
		addView(e, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		a(false);
	}

	abstract T createInner(Context context, AttributeSet attrs);

	/** Whether the search field holds text: only then is its cancel button shown. */
	public final void a(boolean hasText) {
		header.cancelButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
	}

	/** Scrolls the header and the inner view to the given offset. */
	public final void a(int value) {
		scrollTo(0, value);
	}
}
