/*
 * Opens the image under a tap. The reader's main text view finds it, and only a file-backed image
 * is passed on, by its URI, to ImageViewActivity.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.obderex.gsiepub.GSiEpubViewer;
import com.obderex.gsiepub.ImageViewActivity;

/**
 * The "processHyperlink" action, run with the (x, y) of a tap: an image there opens in
 * ImageViewActivity on the page's background colour.
 */
public final class ProcessHyperlinkAction extends ViewerCommand {
	final GSiEpubViewer activity;

	public ProcessHyperlinkAction(GSiEpubViewer activity, ReaderApp reader) {
		super(reader);
		this.activity = activity;
	}

	@Override
	public final void execute(Object... params) {
		// Anything other than two Integer coordinates at the front of params is ignored, so a call
		// without a position does nothing.
		if (params.length < 2 || !(params[0] instanceof Integer) || !(params[1] instanceof Integer)) {
			return;
		}
		final BookImage image = reader.mainTextView.imageAt((Integer) params[0], (Integer) params[1]);
		// instanceof also fails for null, so a tap on no image ends here.
		if (!(image instanceof FileImage)) {
			return;
		}
		try {
			final Intent intent = new Intent(activity, ImageViewActivity.class);
			intent.setData(Uri.parse(((FileImage) image).getURI()));
			intent.putExtra("bgColor", reader.getColorProfile().backgroundOption.getValue().intValue());
			activity.startActivity(intent);
		} catch (java.io.IOException e) {
			e.printStackTrace();
		}
	}
}
