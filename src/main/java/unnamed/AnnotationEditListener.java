/*
 * Click handler for the annotation screen's right button. The first click in read-only state
 * (editMode 0) switches to edit mode. A later click writes the typed text through the ReaderApp
 * singleton's AnnotationManager, refreshes the reader view and finishes the activity.
 */
package unnamed;

import android.view.View;

import com.obderex.gsiepub.AnnotationActivity;

/**
 * The right button of the annotation screen: while the note is read-only it makes it editable;
 * while editing it keeps the note (a new one for mode 1, the page's annotation for mode 0) and
 * closes the screen.
 */
public final class AnnotationEditListener implements View.OnClickListener {

	final AnnotationActivity activity;

	public AnnotationEditListener(AnnotationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.editMode == 0) {
			activity.setEditMode(1);
			return;
		}
		final ReaderApp reader = (ReaderApp) ReaderApp.getInstance();
		final AnnotationManager manager = reader.getModel();
		final String text = activity.noteText.getText().toString();
		// In mode 1 annotation stays null, so the text always goes to addAnnotation and never
		// overwrites the page's existing note.
		final Annotation annotation = activity.mode == 0 ? manager.getCurrentAnnotation() : null;
		if (annotation != null) {
			annotation.text = text;
			annotation.save();
		} else if (text.trim().length() > 0) {
			manager.addAnnotation(text);
		}
		reader.refreshView();
		activity.finish();
	}
}
