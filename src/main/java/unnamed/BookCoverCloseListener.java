/*
 * Click handler that closes the book cover screen by finishing the activity it was given.
 */
package unnamed;

import android.view.View;

import com.beldarex.gsiebook.BookCoverActivity;

public final class BookCoverCloseListener implements View.OnClickListener {

	final BookCoverActivity activity;
	
	public BookCoverCloseListener(BookCoverActivity activity) {
		
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
        activity.finish();
	}
}
