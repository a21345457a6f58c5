/*
 * Adapter that shows a List of Bookmark objects in a ListView of TOCActivity and registers itself
 * as both the list's adapter and its click listener. getView and onItemClick share the
 * selectionMode flag and the checkedItems map: in selection mode each row shows a check whose
 * state lives in checkedItems, and otherwise a click opens the bookmark. hasHeader is always
 * false, so each row position is the item's index in the list.
 */
package unnamed;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.beldarex.gsiebook.R;
import com.obderex.gsiepub.TOCActivity;

import java.util.Date;
import java.util.List;

/**
 * Lists Bookmark rows and handles their clicks; in selection mode a click toggles a check instead
 * of opening the item.
 */
public final class BookmarkListAdapter
extends BaseAdapter
implements AdapterView.OnItemClickListener {
	final TOCActivity activity;
	boolean selectionMode = false;
	/**
	 * Holds Bookmark objects; getView and onItemClick cast each element to Bookmark.
	 */
	private final List items;
	private final boolean hasHeader;
	/**
	 * Check state per row position; created in the constructor and written only by onItemClick in
	 * selection mode.
	 */
	SparseBooleanArray checkedItems;
	public BookmarkListAdapter(
			final TOCActivity activity, 
			final ListView listView,
			final List items
			){
		super();
		this.activity = activity;
		this.items = items;
	    // With no header, row position equals list index, and the header offsets below change
	    // nothing.
	    hasHeader = false;
	    // Registering here means building the adapter is enough to fill the list and route its
	    // clicks.
	    listView.setAdapter(this);
	    listView.setOnItemClickListener(this);
	    checkedItems = new SparseBooleanArray();
	}
	public final boolean areAllItemsEnabled(){
        return true;
    }
	public final int getCount(){
	    // With a header the count is one more than the items, e.g. 5 items give 6 rows.
	    return hasHeader?items.size()+1:items.size();
	}
	/**
	 * A position before the first item, which is possible only with a header, gives null.
	 */
	public final Object getItem(int position){
	    // Shifts past the header row; with a header, row 1 maps to item 0.
	    if(hasHeader)
	        position--;
	    return position>=0?items.get(position):null;
	}
	public final long getItemId(int position){
	    // The id is the row position, so it would include the header offset if there were one.
	    return position;
	}
	public final View getView(int position, View view, ViewGroup viewgroup){
	    // Reuses a recycled row when the list offers one and inflates gsi_ditem_row only for a new
	    // row.
	    if(view==null)
	        view = LayoutInflater.from(viewgroup.getContext())
	        		.inflate(R.layout.gsi_ditem_row, viewgroup, false);
	    TextView textview = (TextView)view.findViewById(R.id.text);
	    CheckedTextView checkedTextView = (CheckedTextView)view.findViewById(android.R.id.text1);
	    if(selectionMode) {
	        checkedTextView.setVisibility(View.VISIBLE);
	        // Check state is keyed by row position, not by item, so it stays with the position if
	        // the list changes.
	        checkedTextView.setChecked(checkedItems.get(position, false));
	    } else {
	        checkedTextView.setVisibility(View.GONE);
	    }
	    if(hasHeader) {
	        position--;
	    }
	    Bookmark bookmark = position>=0?(Bookmark)items.get(position):null; 
	    textview.setText(bookmark.title);
	    return view;
	}
	public final boolean isEnabled(int position){
	    return true;
	}
	public final void onItemClick(
			AdapterView adapterview, View view, int position, long id){
		// In selection mode a click only flips the row's check.
		if(selectionMode) {
			// An unset position reads as false, so the first click on a row checks it.
			boolean state = checkedItems.get(position,false);
			checkedItems.put(position, !state);
			// Redraws the rows so getView shows the new check.
			notifyDataSetChanged();
	        return;
	    }
	    if(hasHeader)
	        position--;
	    // Non-selection clicks map the row to an item with the same header shift as getView.
	    Bookmark bookmark = position>=0?(Bookmark)items.get(position):null;
	    if(bookmark != null) {
	    	// Opening stamps the time, counts the open and marks the item dirty.
	    	bookmark.openedAt = new Date();
	    	bookmark.openCount += 1;
	    	bookmark.lastOpened = bookmark.openedAt;
	    	bookmark.dirty = true;
	    	ReaderApp app = (ReaderApp)ReaderApp.getInstance();
            final EpubBookModel bookModel = app.bookModel; 
            // The activity is finished and the item opened only when the open book has this
            // item's id (the id of the book the item was made in).
            if(bookModel != null && bookModel.book.getId() == bookmark.bookId) {
            	activity.finish();
                app.openItem(bookmark);
            }
	    }
	}
}
