/*
 * A Runnable that hands a page's search results to the page view, picks which result to select,
 * shows the find panel and redraws.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import java.util.List;

final class SearchResultsShower implements Runnable {
    final SearchTask owner;

    final List results;

    final int index;

    SearchResultsShower(SearchTask owner, List results, int index) {
        this.owner = owner;
        this.results = results;
        this.index = index;
    }

    @Override
    public final void run() {
        Log.d("gsiebook", "show find results");
        int selectionIndex = 0;
        // Mode 2 selects the last result and other nonzero modes select the first. Mode 0 keeps
        // the activity's current index, and mode 2 with an empty list gives -1.
        if(owner.mode==2){
            selectionIndex = results.size()-1;
        }

        owner.activity.searchPage = index;
        if (owner.mode != 0) {
            owner.activity.searchResultIndex = selectionIndex;
        }
        owner.activity.pageView.setSearchResults(results);
        owner.activity.pageView.showSearchResults(true);
        owner.activity.pageView.selectSearchResult(owner.activity.searchResultIndex);
        owner.activity.findPanel.setVisibility(View.VISIBLE);


        owner.activity.pageView.invalidate();
    }
}
