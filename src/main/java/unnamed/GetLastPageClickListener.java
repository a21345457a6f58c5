/*
 * Click handler that reads the book name from the tester activity's book field, asks its bookStore
 * for that book's last stored page, writes the page number into the page field and logs the
 * lookup.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.beldarex.gsiebook.lib.GSiDatabaseTester;

public final class GetLastPageClickListener implements View.OnClickListener {
    final GSiDatabaseTester activity;

    public GetLastPageClickListener(GSiDatabaseTester activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        String book = GSiDatabaseTester.getBookField(activity).getText().toString();
        LastPage lastPage = activity.bookStore.getLastPage(book);
        // Shows the stored page in the page field (0 when none is stored).
        GSiDatabaseTester.getPageField(activity).setText(String.valueOf(lastPage.page));
        Log.d("gsiebook", "get LastPage of "+book+"="+lastPage);

    }

}
