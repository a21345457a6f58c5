/*
 * On a click, asks the book store for the typed book's bookmarks and annotations and writes each
 * one to the debug log with its page and its title or text. Nothing in the view changes.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.beldarex.gsiebook.lib.GSiAnnotation;
import com.beldarex.gsiebook.lib.GSiBookmark;
import com.beldarex.gsiebook.lib.GSiDatabaseTester;

import java.util.ArrayList;

public final class ListEntriesClickListener implements View.OnClickListener {

  final GSiDatabaseTester activity;
  public ListEntriesClickListener( GSiDatabaseTester activity ) {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {

    String book = GSiDatabaseTester.getBookField( activity ).getText().toString();
    ArrayList<GSiBookmark> bookmarks = activity.bookStore.getBookmarks( book, activity, "" );
    // Both lists are used without a null check, so the store must return a list, possibly empty.
    for ( int i=0;i<bookmarks.size();i++ )
      Log.d("gsiebook", "page:"+bookmarks.get(i).page+" title:"+bookmarks.get(i).title );
    ArrayList<GSiAnnotation> annotations = activity.bookStore.getAnnotationList( book );
    for ( int i=0;i<annotations.size();i++ )
      Log.d("gsiebook", "page:"+annotations.get(i).page+" Annotation:"+annotations.get(i).text );
  }

}
