/*
 * ListView placed inside PullToRefreshListView. Outside setEmptyView calls are handed to
 * pullView.a, and applyEmptyView installs a view through ListView's own setEmptyView.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public final class InternalListView extends ListView implements EmptyViewHost {

    final PullToRefreshListView pullView;

    public InternalListView(PullToRefreshListView pullView, Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pullView = pullView;
    }

    @Override
    public final void applyEmptyView(View emptView) {
        // super avoids the override below, which forwards to pullView instead of installing the
        // view.
        super.setEmptyView(emptView);
    }

    @Override
    public final ContextMenu.ContextMenuInfo getContextMenuInfo() {
        // Public override of View's protected method; it returns the list's own menu info.
        return super.getContextMenuInfo();
    }

    @Override
    public final void setEmptyView(View emptView) {
       pullView.a(emptView);
    }
}
