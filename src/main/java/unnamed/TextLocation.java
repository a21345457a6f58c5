/*
 * Holds one line of page text: its position in the view's list, a marked flag, character
 * rectangles, the covering region and its string.
 */
package unnamed;

import android.graphics.Region;

import com.beldarex.gsiebook.lib.PagesView;

import java.util.ArrayList;

public final class TextLocation
{
    final PagesView view;
    public int index;
    public boolean marked;
    public ArrayList rects;
    public Region region;
    public String text;

    public TextLocation(PagesView view)
    {
        this.view = view;
        region = new Region();
        rects = new ArrayList();
    }
}
