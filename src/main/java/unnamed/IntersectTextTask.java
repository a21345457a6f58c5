/*
 * Turns a selection dragged between two points into a marked region of page text, working in the
 * background. The constructor turns the points into a selection rectangle and records their order
 * in mode. doInBackground then walks the view's text locations and builds a region from three
 * parts: the part of the first touched line after the start point, whole middle lines, and the
 * part of the last line before the end point. It stores that region and its text as the view's
 * mark result. onPostExecute redraws and decrements the view's running task count. When that count
 * reaches zero, it finishes marking and clears the mark-limit flag.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.Region;
import android.os.AsyncTask;
import android.util.Log;

import com.beldarex.gsiebook.lib.MarkResult;
import com.beldarex.gsiebook.lib.PagesView;

import java.util.ArrayList;
import java.util.Iterator;

public final class IntersectTextTask extends AsyncTask {
    final PagesView view;
    /**
     * Selection rectangle with left <= right and top <= bottom, at least one pixel wide and tall;
     * it is used to test which text lines the selection touches.
     */
    Rect selection;
    private String markerText;
    /**
     * Direction bits set by the constructor; bit 0x100 is added only while choosing the start and
     * end points for one vertical line.
     */
    int mode;
    /**
     * Raw end points as passed in; unlike the constructor's local copies they are never reordered.
     */
    int x1;
    int y1;
    int x2;
    int y2;
    /**
     * Start (min) and end (max) point for the current line, chosen by reading direction; the
     * single-line case overwrites them with true minimums and maximums.
     */
    int minX;
    int minY;
    int maxX;
    int maxY;

    /**
     * Example: (10, 50) to (30, 20) has x1 < x2, so right is 30, left 10 and mode 0x10; y1 > y2
     * keeps top 20 and bottom 50, giving selection (10, 20, 30, 50).
     */
    public IntersectTextTask(PagesView view, int x1, int y1, int x2, int y2) {
        this.x1 = 0;
        this.y1 = 0;
        this.x2 = 0;
        this.y2 = 0;
        minX = 0;
        minY = 0;
        maxX = 0;
        maxY = 0;
        mode = 0;
        this.view = view;
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        // mode bit 0x10: x1 <= x2, bit 0x01: y1 <= y2
        int right;
        if(x1 > x2) {
            mode += 0;
            right = x1;
        } else {
            if(x1 == x2) {
                // Equal coordinates widen the rectangle by one so it is never empty and can still
                // intersect a line.
                right = x2 + 1;
            } else {
                right = x2;
                // Assigns the parameter, not the field, so the local x2 now holds the left edge
                // while the field keeps the raw value.
                x2 = x1;
            }

            mode += 16;
        }

        int bottom;
        if(y1 > y2) {
            mode += 0;
            bottom = y1;
        } else {
            if(y1 == y2) {
                bottom = y2 + 1;
            } else {
                bottom = y2;
                y2 = y1;
            }

            mode += 1;
        }

        selection = new Rect(x2, y2, right, bottom);
    }

    /**
     * Builds the marker region on the worker thread; it always returns null, and any exception is
     * only logged by its message.
     */
    private Integer findIntersectedText() {
        try {
            // Skips all work when a cancel was requested or an earlier task already hit the
            // 500-line limit; that flag stays set until the last running task finishes.
            if(!PagesView.cancelRequested && !PagesView.isMarkLimitReached(view)) {
                Rect selection = this.selection;
                MarkResult result = new MarkResult();
                result.page = PagesView.getCurrentPage(view);
                // region accumulates the selection, while intersection is a scratch copy reused
                // for each line's hit test.
                Region region = new Region();
                Region intersection = new Region();
                int left = selection.left;
                int top = selection.top;
                int right = selection.right;
                int bottom = selection.bottom;
                if(PagesView.getTextLocations(view) != null) {
                    Iterator iterator = PagesView.getTextLocations(view).iterator();
                    int firstIndex = -1;
                    int lastIndex = -1;
                    // nearest is the best distance so far, in pixels, from the end point to a
                    // line's leading edge; only lines closer than 20 can become the last line.
                    int nearest = 20;
                    int count = 0;
                    search: while(true) {
                        if(iterator.hasNext()) {
                            TextLocation location = (TextLocation)iterator.next();
                            if(PagesView.cancelRequested) {
                                region = null;
                                // This unlabeled break leaves the whole search loop, and the null
                                // region means no mark result is stored.
                                break;
                            }
                            Region locationRegion = location.region;
                            intersection.setEmpty();
                            intersection.set(locationRegion);
                            // op returns false when the line's region and the selection rectangle
                            // do not overlap, so untouched lines are skipped.
                            if(!intersection.op(left, top, right, bottom, Region.Op.INTERSECT)) {
                                continue;
                            }
                            Rect bounds = locationRegion.getBounds();
                            boolean horizontal = bounds.right - bounds.left >= bounds.bottom - bounds.top;
                            // 0x100 marks vertical text while choosing the selection corners
                            if(!horizontal) {
                                mode += 256;
                            }
                            // For horizontal text the point with the smaller y becomes the start,
                            // e.g. mode 0 (y1 > y2) starts at point 2. For vertical text the point
                            // with the larger x becomes the start, e.g. mode 0x110 (x1 <= x2)
                            // starts at point 2.
                            switch(mode) {
                            case 0:
                            case 16:
                            case 272:
                            case 273:
                                minX = this.x2;
                                minY = this.y2;
                                maxX = this.x1;
                                maxY = this.y1;
                                break;
                            default:
                                minX = this.x1;
                                minY = this.y1;
                                maxX = this.x2;
                                maxY = this.y2;
                                break;
                            }
                            // Clears the vertical bit so the next line starts again from the
                            // constructor's direction bits.
                            mode &= 0x11;
                            // An empty region means no line has contributed yet, so this is the
                            // first line of the selection; if none of its characters qualify, the
                            // next intersecting line is treated as first again.
                            if(region.isEmpty()) {
                                firstIndex = location.index;
                                markerText = location.text;
                                if(PagesView.getTextLocations(view) == null) {
                                    Log.e("gsiebook", "textLocation null");
                                    region = null;
                                    break;
                                }
                                boolean inside;
                                // Both selection edges inside the line's cross-axis extent mean
                                // the selection spans only this line.
                                if(horizontal) {
                                    inside = bounds.top <= selection.bottom && selection.bottom <= bounds.bottom
                                            && bounds.top <= selection.top && selection.top <= bounds.bottom;
                                } else {
                                    inside = bounds.left <= selection.left && selection.left <= bounds.right
                                            && bounds.left <= selection.right && selection.right <= bounds.right;
                                }
                                if(inside) {
                                    // selection lies within this line: take only the characters between both ends
                                    for(Rect rect : (ArrayList<Rect>)((TextLocation)PagesView.getTextLocations(view).get(location.index)).rects) {
                                        if(PagesView.cancelRequested) {
                                            region = null;
                                            break search;
                                        }
                                        // True minimum and maximum replace the direction-based
                                        // start and end, since within one line only the span
                                        // between both points matters.
                                        minX = Math.min(this.x1, this.x2);
                                        minY = Math.min(this.y1, this.y2);
                                        maxX = Math.max(this.x1, this.x2);
                                        maxY = Math.max(this.y1, this.y2);
                                        if(horizontal) {
                                            if(rect.right >= minX && maxX >= rect.right) {
                                                region.op(rect, Region.Op.UNION);
                                            }
                                            continue;
                                        }
                                        if(rect.bottom >= minY && maxY >= rect.bottom) {
                                            // vertical text is rotated so it can be merged like horizontal text
                                            region.op(new Rect(rect.top, -rect.right, rect.bottom, -rect.left),
                                                    Region.Op.UNION);
                                        }
                                    }
                                    // The region is now non-empty, so later intersecting lines
                                    // take the whole-line path.
                                    continue;
                                }
                                // first line of the selection: take the characters after its start
                                for(Rect rect : (ArrayList<Rect>)((TextLocation)PagesView.getTextLocations(view).get(location.index)).rects) {
                                    if(PagesView.cancelRequested) {
                                        region = null;
                                        break search;
                                    }
                                    // Horizontal lines keep characters whose right edge is at or
                                    // beyond the start x; vertical lines keep those whose bottom
                                    // is at or below the start y.
                                    if(horizontal) {
                                        if(rect.right >= minX) {
                                            region.op(rect, Region.Op.UNION);
                                        }
                                        continue;
                                    }
                                    if(rect.bottom >= minY) {
                                        region.op(new Rect(rect.top, -rect.right, rect.bottom, -rect.left),
                                                Region.Op.UNION);
                                    }
                                }
                                continue;
                            }
                            // Middle lines are added whole; vertical ones use their rotated
                            // bounding box with the same (top, -right, bottom, -left) mapping as
                            // the character rectangles.
                            if(horizontal) {
                                region.op(locationRegion, Region.Op.UNION);
                            } else {
                                region.op(new Rect(bounds.top, -bounds.right, bounds.bottom, -bounds.left),
                                        Region.Op.UNION);
                            }
                            // At the 501st whole line count becomes 501: that line is already
                            // added, the limit flag is set, and the loop ends through the
                            // last-line step.
                            count++;
                            // stop collecting after 500 lines and flag the limit
                            if(500 >= count) {
                                // remember the line closest to the selection end
                                if(horizontal) {
                                    // Example: end y 300 and a line top 290 give distance 10,
                                    // which beats 20, so that line becomes lastIndex and nearest
                                    // drops to 10; a negative distance or one of nearest or more
                                    // leaves both unchanged.
                                    int distance = maxY - bounds.top;
                                    if(distance >= 0 && distance < nearest) {
                                        lastIndex = location.index;
                                    } else {
                                        distance = nearest;
                                    }
                                    nearest = distance;
                                    continue;
                                }
                                // Vertical text measures from the end point's x to the line's left
                                // edge instead.
                                int distance = maxX - bounds.left;
                                if(distance >= 0 && distance < nearest) {
                                    lastIndex = location.index;
                                } else {
                                    distance = nearest;
                                }
                                nearest = distance;
                                continue;
                            }
                            PagesView.setMarkLimitReached(view, true);
                        }
                        // last line of the selection: keep only the characters before its end
                        if(lastIndex > 0 && lastIndex != firstIndex) {
                            if(PagesView.getTextLocations(view) == null) {
                                Log.e("gsiebook", "textLocation null");
                                region = null;
                                break;
                            }
                            Rect bounds = ((TextLocation)PagesView.getTextLocations(view).get(lastIndex)).region.getBounds();
                            boolean horizontal = bounds.right - bounds.left >= bounds.bottom - bounds.top;
                            TextLocation last = (TextLocation)PagesView.getTextLocations(view).get(lastIndex);
                            if(horizontal) {
                                // The last line's whole contribution is removed first, then only
                                // its characters up to the end point are added back.
                                region.op(last.region, Region.Op.DIFFERENCE);
                            } else {
                                region.op(new Rect(bounds.top, -bounds.right, bounds.bottom, -bounds.left),
                                        Region.Op.DIFFERENCE);
                            }
                            for(Rect rect : (ArrayList<Rect>)last.rects) {
                                if(PagesView.cancelRequested) {
                                    region = null;
                                    // This break only leaves the character loop; the search loop
                                    // ends right after, with a null region.
                                    break;
                                }
                                if(horizontal) {
                                    if(rect.right <= maxX) {
                                        region.op(rect, Region.Op.UNION);
                                    }
                                    continue;
                                }
                                if(rect.bottom <= maxY) {
                                    region.op(new Rect(rect.top, -rect.right, rect.bottom, -rect.left), Region.Op.UNION);
                                }
                            }
                        }
                        // Every path that does not continue ends here, so the loop runs until the
                        // lines run out, the limit is hit or a cancel arrives.
                        break;
                    }
                } else {
                    Log.e("gsiebook", "textLocation null");
                    region = null;
                }
                // Vertical parts of the region are in rotated coordinates; a null region leaves
                // the view's mark result untouched.
                result.markers = region;
                if(result.markers != null) {
                    result.setText(markerText);
                    if(markerText == null) {
                        Log.d("gsiebook", "markerText == null");
                    } else if(!PagesView.cancelRequested) {
                        if(PagesView.getMarkResult(view) != null) {
                            PagesView.setMarkResult(view, (MarkResult)null);
                        }
                        PagesView.setMarkResult(view, result);
                    }
                }
            }
        } catch(Exception e) {
            Log.d("gsiebook", String.valueOf(e.getMessage()));
        }
        return null;
    }

    /**
     * Runs on AsyncTask's worker thread; params are ignored.
     */
    protected final Object doInBackground(Object ... params) {
        return findIntersectedText();
    }

    /**
     * When the task is cancelled, AsyncTask calls this instead of onPostExecute, and it only logs.
     */
    protected final void onCancelled() {
        Log.i("getIntersecTextTask", "task cancel");
    }

    /**
     * Runs on the main thread. Each finished task decrements the shared count and asks the
     * callback to refresh while the limit flag is set; the last task to finish calls finishMarking
     * and resets the flag for the next marking.
     */
    protected final void onPostExecute(Object result) {
        view.invalidate();
        --view.runningTaskCount;
        if(PagesView.isMarkLimitReached(view)) {
            ((ReaderCallback)PagesView.getCallbackRef(view).get()).onRefresh();
        }

        if(view.runningTaskCount == 0) {
            view.finishMarking();
            if(PagesView.isMarkLimitReached(view)) {
                PagesView.setMarkLimitReached(view, false);
            }
        }

    }
}
