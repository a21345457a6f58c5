/*
 * One button that either deletes or creates: the shared annotation manager decides which, by
 * whether an annotation is currently selected when the click arrives.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obderex.gsiepub.AnnotationActivity;
import com.obderex.gsiepub.GSiEpubViewer;

public final class EpubAnnotationToggleClickListener implements View.OnClickListener {

	final GSiEpubViewer viewer;
	final OptionsMenu menu;
	final AnnotationManager annotations;
	
	public EpubAnnotationToggleClickListener(GSiEpubViewer viewer, OptionsMenu menu, AnnotationManager annotations)
	{
		this.viewer = viewer;
		this.menu = menu;
		this.annotations = annotations;
	}

	@Override
	public final void onClick(View v) {

		 // The menu closes first on both paths.
		 menu.dismiss();
         // A selected annotation is removed and the view redrawn. Otherwise the annotation
         // activity opens with mode 1.
         if(annotations.hasSelectedAnnotation())
         {
             // After removing, the shared view widget drops its cached page bitmaps and repaints,
             // so the deleted annotation is not drawn again from an old image.
             annotations.removeSelectedAnnotation();
             ((ReaderApp)ReaderApp.getInstance()).getViewWidget().clearBitmaps();
             ((ReaderApp)ReaderApp.getInstance()).getViewWidget().repaint();
         } else 
         {
             Intent intent = new Intent();
             Bundle bundle = new Bundle();
             // The annotation activity reads this key from its extras; 1 is the only value this
             // listener sends.
             bundle.putInt("mode", 1);
             intent.putExtras(bundle);
             intent.setClass(viewer, AnnotationActivity.class);
             viewer.startActivity(intent);
         }	
	}
}
