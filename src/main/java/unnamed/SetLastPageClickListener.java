/*
 * On a click, stores the page typed in the tester activity as the last page of the typed book
 * through the book store, then logs it. The text fields are left unchanged.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.beldarex.gsiebook.lib.GSiDatabaseTester;

public final class SetLastPageClickListener implements View.OnClickListener {
    final GSiDatabaseTester activity;

    public SetLastPageClickListener(GSiDatabaseTester activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        String book = GSiDatabaseTester.getBookField(activity).getText().toString();
        // An empty or non-numeric page stores nothing.
        Integer page;
        try {
            // As in the other listeners, decode reads "0x10" as 16 and "010" as 8.
            page = Integer.decode(GSiDatabaseTester.getPageField(activity).getText().toString());
        } catch (NumberFormatException e) {
            return;
        }

        activity.bookStore.saveLastPage(book, page);
        Log.d("gsiebook", "set LastPage of "+book+"="+page);

    }

}
