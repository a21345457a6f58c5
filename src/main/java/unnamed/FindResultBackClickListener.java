package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.beldarex.gsiebook.FindResultActivity;
import com.beldarex.gsiebook.RendererActivity;

/**
 * Leaves the find result screen. A result is sent back only when the search text differs from the
 * one the screen opened with.
 */
public final class FindResultBackClickListener implements View.OnClickListener
{
    final FindResultActivity activity;

    public FindResultBackClickListener(FindResultActivity a)
    {
        this.activity = a;
    }
    @Override
    public final void onClick(View arg)
    {
        // The running search is cancelled before finishing, so it doesn't keep working for a
        // closed screen.
        SearchService.getInstance().cancel();
        if (this.activity.originalText != this.activity.searchText) {
            Intent i = new Intent();
            Bundle b = new Bundle();
            i.setClass(this.activity.getApplicationContext(), RendererActivity.class);
            b.putString("findtext", this.activity.searchText);
            b.putInt("findbackpage", this.activity.backPage);
            i.putExtras(b);
            // Result code 5 carries the new search text and the page to return to.
            this.activity.setResult(5, i);
        }
        this.activity.finish();
    }
}
