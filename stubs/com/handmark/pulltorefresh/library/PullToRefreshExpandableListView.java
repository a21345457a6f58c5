/*
 * Stands for the pull-to-refresh library's ExpandableListView holder, in the changed copy the shelf uses
 * (see PullToRefreshBase): the inner view is unnamed.InternalExpandableListView.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

import unnamed.EmptyViewHost;
import unnamed.InternalExpandableListView;

public class PullToRefreshExpandableListView extends PullToRefreshBase<ExpandableListView> {

	public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	final ExpandableListView createInner(Context context, AttributeSet attrs) {
		return new InternalExpandableListView(this, context, attrs);
	}

	/** The inner view's empty view. */
	public final void a(View emptyView) {
		((EmptyViewHost) e).applyEmptyView(emptyView);
	}
}
