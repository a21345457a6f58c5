/*
 * Test-screen click handler that reads a book name from the tester's book field, asks its
 * bookStore to delete that book's last page, and logs the name.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.beldarex.gsiebook.lib.GSiDatabaseTester;

public final class DeleteLastPageClickListener implements View.OnClickListener {
    final GSiDatabaseTester activity;

    public DeleteLastPageClickListener(GSiDatabaseTester activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // The field's text is used as it is, so an empty field passes an empty name.
        String book = GSiDatabaseTester.getBookField(activity).getText().toString();
        activity.bookStore.deleteLastPage(book);
        Log.d("gsiebook", "delete LastPage of "+book);

    }

}
