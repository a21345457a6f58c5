package unnamed;

import com.beldarex.gsiebook.RendererActivity;

/**
 * Outcome of a book load. Status 0 is success, and info carries the page to restore.
 */
public final class LoadResult {
    final RendererActivity activity;

    int status;

    String message;

    FlagPage info;

    LoadResult(RendererActivity activity, int status, String message, FlagPage info) {
        this.activity = activity;
        this.status = status;
        this.message = message;
        this.info = info;
    }
}
