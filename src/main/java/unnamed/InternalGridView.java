/*
 * GridView placed inside PullToRefreshGridView. setEmptyView from outside goes to pullView.a,
 * while applyEmptyView reaches GridView's own setEmptyView.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

public final class InternalGridView extends GridView implements EmptyViewHost {
    final PullToRefreshGridView pullView;

    public InternalGridView(PullToRefreshGridView pullView, Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pullView = pullView;
    }

    @Override
    public final void applyEmptyView(View emptyView) {
        // Going through super keeps this call from looping back into pullView.a.
        super.setEmptyView(emptyView);
    }

    @Override
    public final ContextMenu.ContextMenuInfo getContextMenuInfo() {
        // Same result as GridView's protected method, now callable from outside the class.
        return super.getContextMenuInfo();
    }

    @Override
    public final void setEmptyView(View emptyView) {
        pullView.a(emptyView);
    }
}
