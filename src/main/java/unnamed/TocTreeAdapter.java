/*
 * Tree adapter for the table of contents. Entries with children expand or collapse through the
 * base class. Tapping a leaf entry that has a reference closes the contents screen and moves the
 * main text view to that entry's paragraph. Rows show each entry's title, and the current chapter
 * gets a highlighted background.
 */
package unnamed;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldarex.gsiebook.R;
import com.obderex.gsiepub.TOCActivity;

public final class TocTreeAdapter
extends TreeListAdapter {
	public final TOCActivity activity;

    public TocTreeAdapter(TOCActivity toc, TocTree tocentry) {
        super(toc.listView, tocentry);
        activity = toc;
    }

    @Override
    public final boolean toggleNode(TreeNode treenode) {
        // The base class returns true only after toggling an entry with children, so the code
        // below runs only for leaves.
        if(super.toggleNode(treenode))
            return true;
        TocTree tocentry = (TocTree)treenode;
        TocReference toctarget = tocentry.reference;
        if(toctarget != null) {
            activity.finish();
            ReaderApp app = (ReaderApp)ReaderApp.getInstance();
            // The paragraph index comes from the entry's reference, and both offsets inside the
            // paragraph are zero. The refresh is needed so the reader shows the new position.
            app.mainTextView.gotoPosition(toctarget.paragraphIndex, 0, 0);
            app.refreshView();
        }
        return true;
    }

    public final View getView(int position, View view, ViewGroup viewgroup) {
        if(view==null) {
        	view = LayoutInflater.from(viewgroup.getContext())
        			.inflate(R.layout.gsi_ditem_row, viewgroup, false);
        }
        // Uses the same lazy lookup as getItem: the row's subtree index, minus one because the
        // hidden root is skipped, selects the cache slot, and the slot is filled from the root on
        // first use.
        TocTree entry = (TocTree)nodes[findPosition(position+1, root)-1];
        if(entry==null)
            nodes[findPosition(position+1, root)-1] = entry = (TocTree)root.getNodeAt(findPosition(position+1, root));
        // the current chapter is highlighted in gray
        view.setBackgroundColor(
        		(entry==activity.currentChapter)?-8355712:Color.TRANSPARENT
        );
        ((TextView)view.findViewById(R.id.text)).setText(entry.title);
        // The second text field of the inflated row is hidden, so only the title shows.
        view.findViewById(android.R.id.text1).setVisibility(View.GONE);
        return view;
    }
}
