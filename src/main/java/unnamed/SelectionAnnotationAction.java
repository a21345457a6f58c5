/*
 * Viewer command that starts the note editor when run and ignores its params.
 */
package unnamed;

import android.content.Intent;

import com.obderex.gsiepub.AnnotationActivity;
import com.obderex.gsiepub.GSiEpubViewer;

/**
 * The "selectionAnnotation" action: opens a new note for the current page (AnnotationActivity mode 1).
 */
public final class SelectionAnnotationAction extends ViewerCommand {
	final GSiEpubViewer activity;

	public SelectionAnnotationAction(GSiEpubViewer activity, ReaderApp reader) {
		super(reader);
		this.activity = activity;
	}

	@Override
	public final void execute(Object... params) {
		// The mode extra picks the editor's behaviour; the tests show mode 1 as an empty writable
		// editor, while mode 0 shows a given note read-only.
		activity.startActivity(new Intent(activity, AnnotationActivity.class).putExtra("mode", 1));
	}
}
