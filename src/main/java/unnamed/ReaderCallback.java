/*
 * Lists the events and queries a reading view sends to its owner: menu requests, zoom state and
 * changes, mark selection, movement and clearing, refreshes, and page changes, scrolling and
 * animation state.
 */
package unnamed;

import android.graphics.Point;

import com.beldarex.gsiebook.lib.MarkResult;

public interface ReaderCallback {
    public void onShowMenu();

    public boolean isZoomed();

    public void onZoomIn();

    public void onZoomOut();

    public void onMarkSelected(MarkResult selectedMark);

    public void onMarkMoved(MarkResult selectedMark, Point point);

    public void onClearMarks();

    public void onRefresh();

    public boolean hasNextPage();

    public void onPageChanged(int page);

    public void onPageScrolled(int i, int page);

    public boolean isAnimating();
}
