/*
 * Controls page loading in the store browser. Store pages stay in the WebView, other links go to
 * an external viewer, load errors show a toast, and finished loads are logged. The remaining
 * overrides only call the base class and keep the WebView's default handling.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.beldarex.web.download.DownloadFilesActivity;

public final class DownloadWebViewClient extends WebViewClient
{
	final DownloadFilesActivity activity;
	public DownloadWebViewClient (DownloadFilesActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading (WebView view, String url)
	{
	    // Only the store's own pages load here, as every page here can use the KeyCard and Downloader
	    // objects; a link to another site opens in the browser.
	    if (activity.isStorePage(url))
	        return false;
	    // Returning true tells the WebView not to load the URL itself, because it has been handed
	    // to whichever activity handles ACTION_VIEW for it.
	    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	    return true;
	}

	@Override
	public final void onPageFinished (WebView view, String url) 
	{
	    Log.i ("GSiFilesDownload", "Finished loading URL: " +url);
	}
	
	@Override
	public final void onReceivedError (WebView view, int errorCode, String description, String failingUrl)
	{
	    // The WebView's error description is shown as it is, and the error code goes only to the
	    // debug log.
	    Toast.makeText(activity, "Oh no! " + description , Toast.LENGTH_SHORT).show();
	    Log.d("GSiFilesDownload", "onReceivedError, error code  = " + Integer.toString(errorCode));
	}
	
	@Override
	public final void doUpdateVisitedHistory (WebView  view, String url, boolean isReload)
	{
		super.doUpdateVisitedHistory(view, url, isReload);
	}
	
	@Override
	public final void onFormResubmission (WebView view, Message dontResend, Message resend)
	{
		super.onFormResubmission (view, dontResend, resend);
	}
	
	@Override
	public final void onReceivedHttpAuthRequest (WebView view, HttpAuthHandler handler,  String host, String realm)
	{
		super.onReceivedHttpAuthRequest(view,handler,host,realm);
	}
	
	@Override
	public final void onReceivedSslError (WebView view, SslErrorHandler handler, SslError error)
	{
		// Calling the base class leaves the SSL error to the default handling, which cancels the
		// load.
		super.onReceivedSslError (view, handler, error);
	}
		
	@Override
	public final void onUnhandledKeyEvent (WebView view, KeyEvent event)
	{
		super.onUnhandledKeyEvent(view,event);
	}		
		
}
