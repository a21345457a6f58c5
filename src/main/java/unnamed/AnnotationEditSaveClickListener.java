/*
 * Click handler for the edit/save button, chosen by activity.mode. It either turns the read-only
 * note into an editable one, or hands the edited text back to the calling activity as a result and
 * closes the screen.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.beldarex.gsiebook.AnnotationActivity;
import com.beldarex.gsiebook.RendererActivity;

public final class AnnotationEditSaveClickListener implements View.OnClickListener {

	final AnnotationActivity activity;
	
	public AnnotationEditSaveClickListener(AnnotationActivity activity) {
	
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
    	// Mode 0 switches to editing; mode 1 saves and closes; any other mode is ignored.
    	switch (activity.mode) {
		case 0:
			// switch to editing mode
			activity.setMode(1);
			// Focus moves to the editor right after the mode change, so typing can start without
			// another tap.
			activity.noteEditor.requestFocus();
			break;
		case 1:
			//to save annotation
			String annotation = activity.noteEditor.getText().toString();
			// Empty text closes without setting a result; otherwise the text goes back under the
			// "annotation" key with result code 3.
			if (!annotation.equals("")) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				intent.setClass(activity, RendererActivity.class);
				bundle.putString("annotation", annotation);
				intent.putExtras(bundle);
				activity.setResult(3, intent);
			}
			// finish runs for empty text too; the caller then receives whatever result was last
			// set, which is RESULT_CANCELED by default.
			activity.finish();
			break;
		default:
			break;
		}
	}
}
