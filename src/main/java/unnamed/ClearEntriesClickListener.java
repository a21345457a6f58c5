/*
 * On a click, deletes the rows for the book named in the book field from the Bookmark table in
 * mode 0, or from the Annotation table in any other mode, working directly on the book store's
 * database handle.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.beldarex.gsiebook.lib.GSiDatabaseTester;

public final class ClearEntriesClickListener implements View.OnClickListener {

  final GSiDatabaseTester activity;
  public ClearEntriesClickListener( GSiDatabaseTester activity ) {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {

    String book = GSiDatabaseTester.getBookField( activity ).getText().toString();
    if ( GSiDatabaseTester.getMode() == 0 ) {
      BookStore store = activity.bookStore;
      // If the store's database is not open, the click only logs an error and deletes nothing.
      if ( store.database == null ) {
        Log.e("gsiebook", "deleteBookmarks iDB null");
      } else {
        Log.d("gsiebook", "delete all bookmarks of "+book);
        store.database.delete( "Bookmark", "BookID=?", new String[]{ book } );
      }
    } else {
      BookStore store = activity.bookStore;
      if ( store.database == null ) {
        Log.e("gsiebook", "deleteAnnotations iDB null");
      } else {
        store.database.delete( "Annotation", "BookID=?", new String[]{ book } );
      }
    }

  }

}
