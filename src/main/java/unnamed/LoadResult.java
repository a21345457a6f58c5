package unnamed;

import com.beldarex.gsiebook.RendererActivity;

/**
 * Outcome of a book load. Status 0 is success, and savedPage carries the page to restore.
 */
public final class LoadResult {
    final RendererActivity activity;

    int status;

    String message;

    SavedPage savedPage;

    LoadResult(RendererActivity activity, int status, String message, SavedPage savedPage) {
        this.activity = activity;
        this.status = status;
        this.message = message;
        this.savedPage = savedPage;
    }
}
