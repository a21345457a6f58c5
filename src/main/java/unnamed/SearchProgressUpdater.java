/*
 * A Runnable that writes search progress into the SearchTask's dialog message.
 */
package unnamed;

import com.beldarex.gsiebook.R;

final class SearchProgressUpdater implements Runnable {
    final SearchTask owner;

    final int progress;

    SearchProgressUpdater(SearchTask owner, int progress) {
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public final void run() {
        if(owner.mode != 0) {
            // In any mode except 0, the "%1$s" placeholder is replaced by the progress number
            // through plain text replacement, not format().
            String msg = owner.activity.getString(R.string.GSI_SEARCHING_ON).replace("%1$s", String.valueOf(progress));
            if (owner.dialog != null) {
                owner.dialog.setMessage(msg);
            }
        }
    }
}
