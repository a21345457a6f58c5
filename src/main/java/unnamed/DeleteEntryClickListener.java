/*
 * Removes one entry for the book and page typed into the tester activity, a bookmark in mode 0 and
 * an annotation otherwise, then clears the title and page fields.
 */
package unnamed;

import android.view.View;

import com.beldarex.gsiebook.lib.GSiAnnotation;
import com.beldarex.gsiebook.lib.GSiBookmark;
import com.beldarex.gsiebook.lib.GSiDatabaseTester;

public final class DeleteEntryClickListener implements View.OnClickListener {
  final GSiDatabaseTester activity;
  public DeleteEntryClickListener( GSiDatabaseTester activity ) {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {

    // An empty or non-numeric page deletes nothing and leaves the fields as they are.
    if ( GSiDatabaseTester.getPageField( activity ).getText() != null ) {
    String book = GSiDatabaseTester.getBookField( activity ).getText().toString();
    Integer page;
    try {
      // The page is parsed as in the add listener, so "010" names page 8.
      page = Integer.decode( GSiDatabaseTester.getPageField( activity ).getText().toString() );
    } catch ( NumberFormatException e ) {
      return;
    }

    // The entry passed to the store carries only the page, and its title or text is null.
    if ( GSiDatabaseTester.getMode() == 0 )
      activity.bookStore.deleteEntry( book,  new GSiBookmark( page , null) );
    else
      activity.bookStore.deleteEntry( book,  new GSiAnnotation( page, null ) );

    GSiDatabaseTester.getTitleField( activity ).setText( "" );
    GSiDatabaseTester.getPageField( activity ).setText( "" );
    }
  }

}
