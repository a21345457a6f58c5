/*
 * Closes the find-result screen on back. It cancels the running search, then hands the current
 * search text and return page back as a result for the renderer.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.beldarex.gsiebook.FindResultActivity;
import com.beldarex.gsiebook.RendererActivity;

public final class FindResultBackClickListener implements View.OnClickListener
{
    final FindResultActivity activity;

    public FindResultBackClickListener(FindResultActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public final void onClick(View view)
    {
        SearchService.getInstance().cancel();
        // The result with code 5 is set only when searchText is a different String reference from
        // originalText. Otherwise the activity finishes without setting a result here.
        if (this.activity.originalText != this.activity.searchText) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            intent.setClass(this.activity.getApplicationContext(), RendererActivity.class);
            bundle.putString("findtext", this.activity.searchText);
            bundle.putInt("findbackpage", this.activity.backPage);
            intent.putExtras(bundle);
            this.activity.setResult(5, intent);
        }
        this.activity.finish();
    }
}
