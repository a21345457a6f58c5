/*
 * On an OK click, closes the safe-PIN query only when checkPin accepts the entered PIN; otherwise
 * the query stays open.
 */
package unnamed;

import android.view.View;

import com.beldarex.gsiebook.GSiSafePinQuery;

public final class SafePinOkClickListener implements View.OnClickListener
{
    final GSiSafePinQuery query;

    public SafePinOkClickListener(GSiSafePinQuery query)
    {
        this.query = query;
    }
    @Override
    public final void onClick(View v)
    {
        if (GSiSafePinQuery.checkPin(this.query)) {
            this.query.finish();
        }
    }
}
