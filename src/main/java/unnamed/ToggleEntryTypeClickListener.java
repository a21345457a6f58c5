/*
 * Flips the shared entry mode between 0 and 1 on each click and relabels the switch button to
 * match. The add, delete and clear listeners read this mode to choose between bookmarks and
 * annotations.
 */
package unnamed;

import android.view.View;

import com.beldarex.gsiebook.lib.GSiDatabaseTester;

public final class ToggleEntryTypeClickListener implements View.OnClickListener {
  final GSiDatabaseTester activity;

  public ToggleEntryTypeClickListener( GSiDatabaseTester activity ) {
    super();
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {

    // A mode other than 0 or 1 matches no case, so the click changes nothing.
    switch ( GSiDatabaseTester.getMode() ) {
    case 0:
      GSiDatabaseTester.setMode(1);
      GSiDatabaseTester.getSwitchButton( activity ).setText("annotation");
      break;
    case 1:
      GSiDatabaseTester.setMode(0);
      GSiDatabaseTester.getSwitchButton( activity ).setText("bookmark");
      break;
    }

  }

}
