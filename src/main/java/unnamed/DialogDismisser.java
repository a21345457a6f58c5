/*
 * A Runnable that dismisses the owning SearchTask's dialog when one exists, and logs either way.
 */
package unnamed;

import android.util.Log;

final class DialogDismisser implements Runnable {
    final SearchTask owner;

    DialogDismisser(SearchTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.dialog != null) {
            Log.d("gsiebook", "dismissDialog not null");
            owner.dialog.dismiss();
        }
        Log.d("gsiebook", "dismissDialog null");
    }
}
