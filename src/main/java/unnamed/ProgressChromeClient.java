/*
 * Passes WebView load progress to the page progress bar and logs JavaScript console output, while
 * alerts keep the default handling.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.beldarex.gsiebook.R;
import com.beldarex.web.download.DownloadFilesActivity;

public final class ProgressChromeClient extends WebChromeClient
{
	final DownloadFilesActivity activity;

	public ProgressChromeClient(DownloadFilesActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onConsoleMessage (String message, int lineNumber, String sourceID)
	{
	    // Console lines go to the debug log with the script's source and line number.
	    Log.d ("MyApplication", message + " -- From line " + lineNumber + " of " + sourceID);
	    super.onConsoleMessage(message, lineNumber, sourceID);
	}

    @Override
	public final boolean onJsAlert (WebView view, String url, String message, JsResult result)
	{
		return super.onJsAlert(view,url,message,result);	
	}
	
	@Override
	public final void onProgressChanged(WebView view, int newProgress) 
	{
		// Progress runs from 0 to 100. The bar hides once it reaches 100 and shows again as soon
		// as a new load reports less.
		ProgressBar bar = (ProgressBar)activity.findViewById (R.id.web_view_progress_bar);
		bar.setProgress (newProgress);
		if (newProgress==100)
		    bar.setVisibility(View.GONE);
		else 
		    bar.setVisibility(View.VISIBLE);
	}

}
