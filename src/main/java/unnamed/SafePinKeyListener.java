/*
 * Handles keys in the safe-PIN query. On Enter key-down it hides the soft keyboard for the
 * password field, then closes the query only if checkPin accepts the PIN.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.beldarex.gsiebook.GSiSafePinQuery;
import com.beldarex.gsiebook.R;

public final class SafePinKeyListener implements View.OnKeyListener
{
    final GSiSafePinQuery query;

    public SafePinKeyListener(GSiSafePinQuery query)
    {
        this.query = query;
    }
    @Override
    public final boolean onKey(View v, final int keyCode, KeyEvent event)
    {
        // Only ACTION_DOWN is inspected, so the ACTION_UP of Enter is not consumed and does not
        // run a second check.
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                    InputMethodManager inputManager = (InputMethodManager)this.query.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(((EditText)this.query.findViewById(R.id.password_edit)).getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    if (GSiSafePinQuery.checkPin(this.query)) {
                        this.query.finish();
                    }
                    // Enter is consumed even when the PIN check fails, so the query stays open and
                    // the event goes no further.
                    return true;
                default:
                    return false;
                }
            default:
                return false;
        }
    }
}
