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
 * Lists Highlight rows and handles their clicks; in selection mode a click toggles a check instead
 * of opening the item.
 */
public final class HighlightListAdapter
extends BaseAdapter
implements AdapterView.OnItemClickListener {
	final TOCActivity activity;
	boolean selectionMode = false;
	private final List items;
	private final boolean hasHeader;
	SparseBooleanArray checkedItems;
	public HighlightListAdapter(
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
	    listView.setAdapter(this);
	    listView.setOnItemClickListener(this);
	    checkedItems = new SparseBooleanArray();
	}
	public final boolean areAllItemsEnabled(){
        return true;
    }
	public final int getCount(){
	    return hasHeader?items.size()+1:items.size();
	}
	/**
	 * A position before the first item, which is possible only with a header, gives null.
	 */
	public final Object getItem(int i){
	    if(hasHeader)
	        i--;
	    return i>=0?(Highlight)items.get(i):null;
	}
	public final long getItemId(int i){
	    return i;
	}
	public final View getView(int i, View view, ViewGroup viewgroup){
	    if(view==null)
	        view = LayoutInflater.from(viewgroup.getContext())
	        		.inflate(R.layout.gsi_ditem_row, viewgroup, false);
	    TextView textview = (TextView)view.findViewById(R.id.text);
	    CheckedTextView checkedTextView = (CheckedTextView)view.findViewById(android.R.id.text1);
	    if(selectionMode) {
	        checkedTextView.setVisibility(View.VISIBLE);
	        // Check state is keyed by row position, not by item, so it stays with the position if
	        // the list changes.
	        checkedTextView.setChecked(checkedItems.get(i, false));
	    } else {
	        checkedTextView.setVisibility(View.GONE);
	    }
	    if(hasHeader) {
	        i--;
	    }
	    Highlight highlight = i>=0?(Highlight)items.get(i):null; 
	    textview.setText(highlight.title);
	    return view;
	}
	public final boolean isEnabled(int i){
	    return true;
	}
	public final void onItemClick(
			AdapterView adapterview, View view, int i, long l){
		// In selection mode a click only flips the row's check.
		if(selectionMode) {
			boolean state = checkedItems.get(i,false);
			checkedItems.put(i, !state);
			notifyDataSetChanged();
	        return;
	    }
	    if(hasHeader)
	        i--;
	    Highlight highlight = i>=0?(Highlight)items.get(i):null;
	    if(highlight != null) {
	    	// Opening stamps the time, counts the open and marks the item dirty.
	    	highlight.openedAt = new Date();
	    	highlight.openCount += 1;
	    	highlight.lastOpened = highlight.openedAt;
	    	highlight.dirty = true;
	    	ReaderApp app = (ReaderApp)ReaderApp.getInstance();
	    	long id = highlight.bookId;
            final EpubBookModel bookModel = app.bookModel; 
            // The activity is finished and the item opened only when the open book has this
            // item's id (the id of the book the item was made in).
            if(bookModel != null && bookModel.book.getId() == id) {
            	activity.finish();
                app.openItem(highlight);
            }
	    }
	}
}
