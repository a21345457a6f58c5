/*
 * Click handler that empties the search header's text field and leaves the rest of the header as
 * it is.
 */
package unnamed;

import android.view.View;

/**
 * The search header's cancel button: clears the search field.
 */
final class CancelClickListener implements View.OnClickListener {
	final SearchHeaderLayout header;

	CancelClickListener(SearchHeaderLayout header) {
		this.header = header;
	}

	@Override
	public final void onClick(View view) {
		header.searchField.setText("");
	}
}
