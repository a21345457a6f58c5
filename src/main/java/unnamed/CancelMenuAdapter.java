/*
 * Adapter for CancelActivity's list: it reads the titles and paragraph positions from the starting
 * intent, shows each title in a simple one-line row, and on a click sets the result code and
 * finishes the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists the places CancelMenuAction offers (extras "items" and their "positions"). Picking a row
 * returns its position plus one as the result code, which the viewer jumps to (request 2).
 */
public final class CancelMenuAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	private final Activity activity;
	private final ArrayList<String> items;
	private final int[] positions;

	public CancelMenuAdapter(Activity activity, Intent intent) {
		this.activity = activity;
		final ArrayList<String> list = intent.getStringArrayListExtra("items");
		// A missing extra gives an empty list rather than null, so getCount returns 0.
		items = list != null ? list : new ArrayList<String>();
		final int[] p = intent.getIntArrayExtra("positions");
		// Missing positions default to zeros, one per item, so a click then returns result 1.
		positions = p != null ? p : new int[items.size()];
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final View view = convertView != null ? convertView
				: LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
		((TextView) view.findViewById(android.R.id.text1)).setText(items.get(position));
		return view;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With the plus one, paragraph 0 returns 1 rather than 0, the value of RESULT_CANCELED;
		// e.g. paragraph 12 returns 13.
		activity.setResult(positions[position] + 1);
		activity.finish();
	}
}
