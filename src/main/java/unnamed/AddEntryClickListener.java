/*
 * Reads the book, title and page fields of the tester activity on a click and adds one entry to
 * the activity's book store: a bookmark while the shared mode is 0 and an annotation in any other
 * mode. After a successful add, the title and page fields are cleared and the book field is kept
 * for the next entry.
 */
package unnamed;

import android.view.View;

import com.beldarex.gsiebook.lib.GSiAnnotation;
import com.beldarex.gsiebook.lib.GSiBookmark;
import com.beldarex.gsiebook.lib.GSiDatabaseTester;

public final class AddEntryClickListener implements View.OnClickListener {
  final GSiDatabaseTester activity;

  public AddEntryClickListener( GSiDatabaseTester activity ) {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // An empty or non-numeric page adds nothing and leaves the fields as they are.
    if ( GSiDatabaseTester.getPageField( activity ).getText() != null ) {
    String book = GSiDatabaseTester.getBookField( activity ).getText().toString();
    String title = GSiDatabaseTester.getTitleField( activity ).getText().toString();
    Integer page;
    try {
      // Integer.decode also reads hex and octal, so "0x1A" stores page 26 and "010" stores page 8.
      page = Integer.decode( GSiDatabaseTester.getPageField( activity ).getText().toString() );
    } catch ( NumberFormatException e ) {
      return;
    }

    if ( GSiDatabaseTester.getMode() == 0 )
      activity.bookStore.addEntry( book,  new GSiBookmark( page, title ) );
    else
      activity.bookStore.addEntry( book,  new GSiAnnotation( page, title ) );

    GSiDatabaseTester.getTitleField( activity ).setText( "" );
    GSiDatabaseTester.getPageField( activity ).setText( "" );
    }

  }

}
