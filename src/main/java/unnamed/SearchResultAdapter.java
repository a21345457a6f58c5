/*
 * Adapts a list of SearchMatch objects to rows of the gsi_ditem_row layout. A recycled row is
 * reused when one is given, otherwise a new row is inflated without attaching it to the parent.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldarex.gsiebook.R;
import com.obderex.gsiepub.FindResultActivity;

import java.util.List;

/**
 * Lists the search hits (SearchMatch) by their preview text; FindResultActivity handles taps.
 */
public final class SearchResultAdapter extends BaseAdapter {
	private final Context context;
	private final List results;

	public SearchResultAdapter(Context context, FindResultActivity activity, List results) {
		this.context = context;
		this.results = results;
	}

	@Override
	public final int getCount() {
		return results.size();
	}

	@Override
	public final Object getItem(int position) {
		return results.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Positions double as ids, so an id only holds until the list changes.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.gsi_ditem_row, parent, false);
		// Hidden on every bind, recycled rows included, so no row ever shows text1.
		view.findViewById(android.R.id.text1).setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.text)).setText(((SearchMatch) results.get(position)).getText());
		return view;
	}
}
