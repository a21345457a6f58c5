/*
 * Maps a mixed list of contents entries, bookmarks, notes and highlights onto row views, choosing
 * each label by the item's runtime type. Selection state lives in two public fields that the title
 * button's listener switches and reads; after it changes them, notifyDataSetChanged makes every
 * visible row redraw its check box from those fields.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.beldarex.gsiebook.R;
import com.beldarex.gsiebook.lib.GSiAnnotation;
import com.beldarex.gsiebook.lib.GSiBookmark;
import com.beldarex.gsiebook.lib.MarkResult;
import com.beldarex.gsiebook.lib.Outline;

import java.util.ArrayList;

/**
 * Rows of the detail list: contents entries (indented by level), bookmarks, notes or highlights.
 * In selection mode each row shows its check box, checked as checkedItems says.
 */
public final class DetailAdapter extends BaseAdapter {
	public boolean selectionMode = false;
	/**
	 * Keyed by list position, not by item, and left as is when setItems replaces the list.
	 */
	public android.util.SparseBooleanArray checkedItems = new android.util.SparseBooleanArray();
	private final LayoutInflater inflater;
	private ArrayList items;

	public DetailAdapter(Context context, ArrayList items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	public final void setItems(ArrayList items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list shows as empty, so no rows are asked for.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its old contents, so the label, visibility and check state are all
		// set again below for the current item.
		View row = convertView != null ? convertView : inflater.inflate(R.layout.gsi_ditem_row, null);
		TextView text = (TextView) row.findViewById(R.id.text);
		CheckedTextView check = (CheckedTextView) row.findViewById(android.R.id.text1);
		Object item = items.get(position);
		String label;
		if (item instanceof Outline) {
			Outline entry = (Outline) item;
			StringBuilder indent = new StringBuilder();
			// Four spaces per level: an entry at level 2 gets eight spaces before its title.
			for (int i = 0; i < entry.level; i++) {
				indent.append("    ");
			}
			label = indent + entry.title;
		} else if (item instanceof GSiBookmark) {
			label = ((GSiBookmark) item).title;
		} else if (item instanceof GSiAnnotation) {
			GSiAnnotation note = (GSiAnnotation) item;
			// Stored pages count from zero, so a note on page 0 shows as "1: text".
			label = (note.page.intValue() + 1) + ": " + note.text;
		} else if (item instanceof MarkResult) {
			MarkResult mark = (MarkResult) item;
			label = (mark.page + 1) + ": " + mark.getText();
		} else {
			// Any other type falls back to its toString, or "null" for a null item.
			label = String.valueOf(item);
		}
		text.setText(label);
		check.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
		// Positions never put in the array read as unchecked.
		check.setChecked(checkedItems.get(position, false));
		return row;
	}
}
