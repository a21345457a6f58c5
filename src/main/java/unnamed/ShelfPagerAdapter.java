/*
 * Supplies a ViewPager with two shelf pages, each a pull-to-refresh grid driven by its own
 * ShelfGridAdapter, and keeps the shelf sort mode in the "preference" shared preferences under
 * "SortMode". Each page is inflated on first request and cached in pageViews, with its adapter in
 * listAdapters and its refresh view in pullRefreshViews, all indexed by page position. Because
 * destroyItem only detaches a view, a later instantiateItem re-adds the same cached view, so each
 * page and its adapter live as long as this pager adapter. refreshAdapters and setSortMode act
 * only on the adapters built so far.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.beldarex.gsiebook.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.ref.WeakReference;

public final class ShelfPagerAdapter extends PagerAdapter {

    /**
     * Weak so the adapter does not keep the activity reachable; instantiateItem returns null once
     * it has been cleared.
     */
    private WeakReference activityRef;
    public int currentPage;
    /**
     * Per-position adapters, null until that page is first instantiated.
     */
    public ShelfGridAdapter listAdapters[];
    private View pageViews[];
    /**
     * Maps page position to layout kind: kinds 0 and 1 build grid pages, 2 and 3 list pages, and
     * the kind is also the mode passed to that page's ShelfGridAdapter.
     */
    public int pageTypes[] = {
        0, 1
    };
    private PullToRefreshBase pullRefreshViews[];
    /**
     * Starts at 1 and is replaced by the stored value in the constructor.
     */
    public int sortMode;

    /**
     * The saved sort mode is read at once, so the activity must be non-null here; a missing key
     * gives 1.
     */
    public ShelfPagerAdapter(Activity activity) {
        activityRef = null;
        currentPage = 0;
        pageViews = new View[2];
        pullRefreshViews = new PullToRefreshBase[2];
        listAdapters = new ShelfGridAdapter[2];
        sortMode = 1;
        activityRef = new WeakReference(activity);
        sortMode = ((Activity) activityRef.get()).getSharedPreferences("preference", Context.MODE_PRIVATE).getInt("SortMode", 1);
    }

    /**
     * Only detaches the view; the page stays in pageViews and is re-added on the next
     * instantiateItem.
     */
    @Override
    public final void destroyItem(View view, int position, Object obj) {
        ((ViewPager) view).removeView((View) obj);
    }

    @Override
    public final void finishUpdate(View view) {
    }

    /**
     * Fixed at two pages, matching the length of the three per-page arrays and of pageTypes.
     */
    @Override
    public final int getCount() {
        return 2;
    }

    @Override
    public final Object instantiateItem(View view, int i) {
        if (activityRef == null || activityRef.get() == null) {
            Log.e("gsiebook", "inflate pager without activity");
            return null;
        }
        // Pages are inflated once and reused afterwards
        if (pageViews[i] != null) {
            View cachedView = pageViews[i];
            if (cachedView != null)
                ((ViewPager) view).addView(cachedView, 0);
            return cachedView;
        }

        LayoutInflater layoutinflater = ((Activity) activityRef.get()).getLayoutInflater();
        View pageView = null;
        ShelfGridAdapter shelfgridadapter;
        // Example: position 1 has pageTypes[1] = 1, so it gets the grid layout and a
        // ShelfGridAdapter built with mode 1.
        switch (pageTypes[i]) {
            case 0: {
                pageView = layoutinflater.inflate(R.layout.pull_filter_grid, null);
                shelfgridadapter = new ShelfGridAdapter((Activity) activityRef.get(), 0);
                PullToRefreshGridView refreshGrid = (PullToRefreshGridView) pageView.findViewById(R.id.pull_refresh_grid);
                GridView gridview = (GridView) refreshGrid.e;
                gridview.setAdapter(shelfgridadapter);
                // The adapter also serves as click and long-click listener, so item taps are
                // handled by ShelfGridAdapter.
                gridview.setOnItemClickListener(shelfgridadapter);
                gridview.setOnItemLongClickListener(shelfgridadapter);
                refreshGrid.setClickable(true);
                refreshGrid.setLongClickable(true);
                gridview.setClickable(true);
                gridview.setLongClickable(true);
                gridview.setScrollingCacheEnabled(false);
                pullRefreshViews[i] = refreshGrid;
                listAdapters[i] = shelfgridadapter;
                pullRefreshViews[i].i = listAdapters[i];
                break;
            }
            case 1: {
                pageView = layoutinflater.inflate(R.layout.pull_filter_grid, null);
                shelfgridadapter = new ShelfGridAdapter((Activity) activityRef.get(), 1);
                PullToRefreshGridView refreshGrid = (PullToRefreshGridView) pageView.findViewById(R.id.pull_refresh_grid);
                GridView gridview = (GridView) refreshGrid.e;
                gridview.setAdapter(shelfgridadapter);
                gridview.setOnItemClickListener(shelfgridadapter);
                gridview.setOnItemLongClickListener(shelfgridadapter);
                refreshGrid.setClickable(true);
                refreshGrid.setLongClickable(true);
                gridview.setClickable(true);
                gridview.setLongClickable(true);
                gridview.setScrollingCacheEnabled(false);
                pullRefreshViews[i] = refreshGrid;
                listAdapters[i] = shelfgridadapter;
                pullRefreshViews[i].i = listAdapters[i];
                break;
            }
            case 2: {
                pageView = layoutinflater.inflate(R.layout.pull_filter_list, null);
                shelfgridadapter = new ShelfGridAdapter((Activity) activityRef.get(), 2);
                PullToRefreshListView refreshList = (PullToRefreshListView) pageView.findViewById(R.id.pull_refresh_list);
                ListView listview = (ListView) refreshList.e;
                listview.setAdapter(shelfgridadapter);
                listview.setOnItemClickListener(shelfgridadapter);
                listview.setOnItemLongClickListener(shelfgridadapter);
                refreshList.setClickable(true);
                refreshList.setLongClickable(true);
                listview.setClickable(true);
                listview.setLongClickable(true);
                listview.setScrollingCacheEnabled(false);
                pullRefreshViews[i] = refreshList;
                listAdapters[i] = shelfgridadapter;
                pullRefreshViews[i].i = listAdapters[i];
                break;
            }
            case 3: {
                pageView = layoutinflater.inflate(R.layout.pull_filter_list, null);
                shelfgridadapter = new ShelfGridAdapter((Activity) activityRef.get(), 3);
                PullToRefreshListView refreshList = (PullToRefreshListView) pageView.findViewById(R.id.pull_refresh_list);
                ListView listview = (ListView) refreshList.e;
                listview.setAdapter(shelfgridadapter);
                listview.setOnItemClickListener(shelfgridadapter);
                listview.setOnItemLongClickListener(shelfgridadapter);
                refreshList.setClickable(true);
                refreshList.setLongClickable(true);
                listview.setClickable(true);
                listview.setLongClickable(true);
                listview.setScrollingCacheEnabled(false);
                pullRefreshViews[i] = refreshList;
                listAdapters[i] = shelfgridadapter;
                pullRefreshViews[i].i = listAdapters[i];
                break;
            }
        }
        // Runs after listAdapters[i] is set, so the loop inside setSortMode finds an adapter,
        // keeps the current sortMode and writes it back to preferences.
        setSortMode(sortMode);
        if (pageView != null)
            ((ViewPager) view).addView(pageView, 0);
        // Stored even when null, in which case the next call for this position inflates again.
        pageViews[i] = pageView;

        setSortMode(sortMode);
        return pageViews[i];
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        // Pages are their own keys: instantiateItem returns the page view itself.
        return view == (View) obj;
    }

    /**
     * Puts every page adapter built so far back into selection mode 0; pages not yet built are
     * skipped.
     */
    public final void refreshAdapters() {
        for (int i = 0; i < 2; i++)
            if (listAdapters[i] != null)
                listAdapters[i].setSelectionMode(0);
    }

    @Override
    public final void restoreState(Parcelable parcelable, ClassLoader classloader) {
    }

    /**
     * Returns null, so the pager has no saved state and restoreState has nothing to read.
     */
    @Override
    public final Parcelable saveState() {
        return null;
    }

    /**
     * Example: with no page built, setSortMode(5) keeps the old mode and stores it; once page 0
     * exists, setSortMode(5) sets and stores 5. The activity must still be referenced.
     */
    public final void setSortMode(int i) {
        // The new mode is only taken once a page adapter exists; the current mode is always persisted
        for (int j = 0; j < 2; j++)
            if (listAdapters[j] != null)
                sortMode = i;

        ((Activity) activityRef.get()).getSharedPreferences("preference", Context.MODE_PRIVATE).edit().putInt("SortMode", sortMode).commit();
    }

    @Override
    public final void startUpdate(View view) {
    }
}
