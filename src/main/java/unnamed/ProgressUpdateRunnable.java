/*
 * Syncs the viewer's page seek bar and page info with the reading progress of the current view.
 */
package unnamed;

import com.obderex.gsiepub.GSiEpubViewer;

public final class ProgressUpdateRunnable implements Runnable{

	
	final GSiEpubViewer viewer;
	
	public ProgressUpdateRunnable(GSiEpubViewer viewer)
	{
		this.viewer = viewer;
	}

	@Override
	public void run() 
	{
		AnnotationManager annotations = (AnnotationManager)((ReaderApp)ReaderApp.getInstance()).getCurrentView();
        
        PageProgress pageProgress = annotations.getPageProgress();
        // The seek bar is zero-based: page 5 of 120 gives max 119 and progress 4. The bar is set
        // only when either value differs.
        if (viewer.pageSeekBar.getMax() != pageProgress.total - 1 || viewer.pageSeekBar.getProgress() != pageProgress.current - 1)
        {
        	viewer.pageSeekBar.setMax(pageProgress.total - 1);
        	viewer.pageSeekBar.setProgress(pageProgress.current - 1);
        }
        // The page info is refreshed on every run, even when the bar is left as it was.
        viewer.updatePageInfo();
	}
}
