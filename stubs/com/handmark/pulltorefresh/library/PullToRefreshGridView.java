/*
 * Stands for the pull-to-refresh library's GridView holder, in the changed copy the shelf uses
 * (see PullToRefreshBase): the inner view is unnamed.InternalGridView.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import unnamed.EmptyViewHost;
import unnamed.InternalGridView;

public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	final GridView createInner(Context context, AttributeSet attrs) {
		return new InternalGridView(this, context, attrs);
	}

	/** The inner view's empty view. */
	public final void a(View emptyView) {
		((EmptyViewHost) e).applyEmptyView(emptyView);
	}
}
