/*
 * ExpandableListView placed inside PullToRefreshExpandableListView. Outside calls to setEmptyView
 * are handed to pullView.a, and applyEmptyView is the route to the list's own empty-view handling.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ExpandableListView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

public final class InternalExpandableListView extends ExpandableListView implements EmptyViewHost {
    final PullToRefreshExpandableListView pullView;

    public InternalExpandableListView(PullToRefreshExpandableListView pullView, Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pullView = pullView;
    }

    @Override
    public final void applyEmptyView(View emptyView) {
        // super skips the override below, which would otherwise send the call back to pullView.
        super.setEmptyView(emptyView);
    }

    @Override
    public final ContextMenu.ContextMenuInfo getContextMenuInfo() {
        // Widens View's protected getContextMenuInfo to public without changing its result.
        return super.getContextMenuInfo();
    }

    @Override
    public final void setEmptyView(View emptyView) {
        pullView.a(emptyView);
    }
}
