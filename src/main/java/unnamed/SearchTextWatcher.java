/*
 * Watches the search field. After each edit it calls pullView.a with whether the text is
 * non-empty, then passes the full text to pullView.i.onSearchTextChanged.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public final class SearchTextWatcher implements TextWatcher {
    final PullToRefreshBase pullView;

    public SearchTextWatcher(PullToRefreshBase pullView) {
        this.pullView = pullView;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // An empty field passes false; any character passes true.
        if (editable.toString().length() > 0) {
            pullView.a(true);
        } else {
            pullView.a(false);
        }

        pullView.i.onSearchTextChanged(editable.toString());
    }

    /**
     * Left empty; only afterTextChanged acts on edits.
     */
    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {

    }
}
