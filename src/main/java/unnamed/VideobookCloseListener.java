/*
 * Finishes the Videobook when the dialog button is clicked, whichever button it is.
 */
package unnamed;

import android.content.DialogInterface;

import com.beldarex.gsiebook.Videobook;

public final class VideobookCloseListener implements DialogInterface.OnClickListener {
    final Videobook videobook;

    public VideobookCloseListener(Videobook videobook) {
        this.videobook = videobook;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        videobook.finish();
    }
}
