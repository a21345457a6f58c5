/*
 * Routes clicks from the browser toolbar to the activity: WebView history back and forward, stop,
 * reload, or closing the activity.
 */
package unnamed;

import android.view.View;

import com.beldarex.web.download.DownloadFilesActivity;

public final class BrowserNavClickListener implements View.OnClickListener
{
	final DownloadFilesActivity activity;
    
	public BrowserNavClickListener (DownloadFilesActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Views are matched by reference against the activity's button fields, and a view that
		// matches none is ignored.
		if (v == activity.btnPrev)
			activity.webView.goBack();
		else if (v==activity.btnNext)
			activity.webView.goForward();
		else if (v==activity.btnStop)
			activity.webView.stopLoading();
		else if (v==activity.btnReload)
			activity.webView.reload();
		else if (v==activity.btnBack)
		    activity.finish();
	}
		
}
