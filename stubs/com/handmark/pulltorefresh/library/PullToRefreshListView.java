/*
 * Stands for the pull-to-refresh library's ListView holder, in the changed copy the shelf uses
 * (see PullToRefreshBase): the inner view is unnamed.InternalListView.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import unnamed.EmptyViewHost;
import unnamed.InternalListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	final ListView createInner(Context context, AttributeSet attrs) {
		return new InternalListView(this, context, attrs);
	}

	/** The inner view's empty view. */
	public final void a(View emptyView) {
		((EmptyViewHost) e).applyEmptyView(emptyView);
	}
}
