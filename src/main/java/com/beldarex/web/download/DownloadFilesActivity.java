/*
 * Hosts the store web page in a WebView and exposes two Java objects to its JavaScript: KeyCard,
 * for the card's id, path and free space, and Downloader, for queuing downloads. During creation
 * it looks for a key card among the readable and writable mount points. If that card holds a
 * server URL file, that URL is loaded instead of the built-in home page. Downloader requests
 * travel as messages to the handler held here, and all five navigation buttons share one
 * BrowserNavClickListener. KeyCardJSInterface also calls findCardStorage, so every such call
 * rescans the mount table.
 */
package com.beldarex.web.download;

import android.app.Activity;
import android.app.NotificationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import com.beldarex.common.CustomImageButton;
import com.beldarex.gsiebook.R;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import unnamed.BrowserNavClickListener;
import unnamed.DownloadFilesHandler;
import unnamed.DownloadWebViewClient;
import unnamed.KeyCard;
import unnamed.KeyCardRegistry;
import unnamed.ProgressChromeClient;
import unnamed.ServerConfig;

public class DownloadFilesActivity extends Activity {
	
	public WebView webView = null;
	private KeyCardJSInterface keyCardInterface = null;
	private DownloadJSInterface downloaderInterface = null;
	public NotificationManager notificationManager = null;
	/**
	 * Default start page. onCreate replaces it with the card's server URL when that file is
	 * non-empty, and isStorePage compares against whichever value is current.
	 */
	private String homeUrl = "http://portal.example:8080/ELearning/index.html";
	
	public Button btnPrev = null;
	public Button btnNext = null;
	public Button btnStop = null;
	public Button btnReload = null;
	public CustomImageButton btnBack = null;
	
	/**
	 * Created on first use in onCreate and then reused, so all navigation buttons share one
	 * listener instance.
	 */
	private View.OnClickListener clickListener;
	
	/**
	 * Receives the download requests that DownloadJSInterface posts from page JavaScript.
	 */
	Handler handler = new DownloadFilesHandler(this);
	
	/**
	 * Reads the whole server URL file under path in 1024-byte chunks and returns the text
	 * unchanged. path is concatenated as is, so it must end with a separator. Returns an empty
	 * string when the file is missing or reading fails, which onCreate treats as keeping the
	 * default.
	 */
	private static String readServerUrl(String path){
		String url = "";
		
		String fileName = path + "beldarex_server_url.txt";
		
		File file = new File(fileName);
		
		if (file.exists()) {
			FileInputStream fis = null;
			try {
				byte[] buffer = new byte[1024];
				
				fis = new FileInputStream(fileName);
				
				for (int size = 0; (size = fis.read(buffer)) > 0;) {
					url += new String(buffer, 0, size);
				}
				
				fis.close();
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}catch (IOException e) {
				e.printStackTrace();
			}finally {
				
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return url;
	}
	
	/** Whether the url is on the store page's site (same scheme, host and port as homeUrl). */
	public boolean isStorePage(String url) {
		// Uri.getPort returns -1 when no port is written, so a page URL without a port never
		// matches a home URL that names one, even the scheme's default.
		Uri home = Uri.parse(homeUrl), page = Uri.parse(url);
		return TextUtils.equals(home.getScheme(), page.getScheme()) && TextUtils.equals(home.getHost(), page.getHost())
				&& home.getPort() == page.getPort();
	}
	
	/**
	 * Returns the card from the first mount point, in mount-table order, for which KeyCardRegistry
	 * yields one. Returns null when none does or the table can't be read.
	 */
	public static KeyCard findCardStorage() {
		
		KeyCard keyCard = null;
		
		// find properly mount points.
		ArrayList<String> mount_points = listMountPoints();
		
		for (int i = 0; i < mount_points.size(); i++) {
			
			String path = mount_points.get(i);
			
			Log.i("GSiFilesDownload", "sd path = " + path);
			
			KeyCard kc = KeyCardRegistry.getInstance(path);
		    
		    if (null != kc) {
		    	
		    	keyCard = kc;
		    	
		    	Log.i("GSiFilesDownload", "sd path(examplemedia) = " + path);
		    	
		    	break;
		    }
		}
		
		// null if no key card was found
		return keyCard;
	}
	
	/**
	 * Parses the mount table line by line, taking the second space-separated field as the mount
	 * point. It skips lines with fewer than three fields, tmpfs entries, and mount points the app
	 * can't both read and write. Any exception ends the scan and returns what was collected so
	 * far.
	 */
	private static ArrayList<String> listMountPoints() {
		ArrayList<String> list = new ArrayList<String>();
		
		try {
			
			FileInputStream fis = new FileInputStream(ServerConfig.mountTable());
			
			DataInputStream in = new DataInputStream(fis);
			
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			
			StringBuilder sb = new StringBuilder();
			
			for (String line = ""; (line = br.readLine()) != null;) {
				
				sb.append(line);
				
				String[] items = line.split(" ");
				
				if (items.length > 2 && items[0].compareToIgnoreCase("tmpfs") != 0) {
					File file = new File(items[1]);
					if (file.canRead() && file.canWrite()) {
						list.add(items[1]);
						Log.d("GSiFilesDownload", items[1]);
					}
				}
			}
			
			in.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		
		// There may be no title view, so both it and its parent are null-checked before the bar is
		// coloured black.
		View title_view = getWindow().findViewById(android.R.id.title);
		if ( null != title_view ) {
			ViewParent title_bar = title_view.getParent();
			if ( null != title_bar && title_bar instanceof View ) {
				((View)title_bar).setBackgroundResource(R.color.black);
			}
		}
		
		setContentView(R.layout.main);
		
		ProgressBar webViewProgressBar = (ProgressBar) findViewById(R.id.web_view_progress_bar);
		webViewProgressBar.setVisibility(ProgressBar.VISIBLE);
		webViewProgressBar.setMax(100);
		
		webView = (WebView) findViewById(R.id.web_view);
		
		KeyCard kc = DownloadFilesActivity.findCardStorage();
		
		if ( null != kc ) {
			String serverUrl = DownloadFilesActivity.readServerUrl(kc.getBasePath());
			
			if ( serverUrl.length() > 0 ) {
				homeUrl = serverUrl;
			}
		}
		
		
		// JavaScript must be enabled for the page to call the KeyCard and Downloader interfaces
		// registered below.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		
		webView.setWebChromeClient(new ProgressChromeClient(this));
		webView.setWebViewClient( new DownloadWebViewClient(this));
		
		WebSettings webViewSettings = webView.getSettings();
		// 让网页自适应屏幕宽度 
		webViewSettings.setUseWideViewPort(true);
        
		//header buttons
		btnPrev = (Button) findViewById(R.id.btn_prev);
		btnPrev.setOnClickListener((clickListener != null ? clickListener : (clickListener = new BrowserNavClickListener(this))));
		
		btnNext = (Button) findViewById(R.id.btn_next);
		btnNext.setOnClickListener((clickListener != null ? clickListener
				: (clickListener = new BrowserNavClickListener(this))));
        
		btnStop = (Button) findViewById(R.id.btn_stop);
		btnStop.setOnClickListener((clickListener != null ? clickListener
				: (clickListener = new BrowserNavClickListener(this))));
        
		btnReload = (Button) findViewById(R.id.btn_reload);
		btnReload.setOnClickListener((clickListener != null ? clickListener
				: (clickListener = new BrowserNavClickListener(this))));
        
		btnBack = (com.beldarex.common.CustomImageButton) findViewById(R.id.CustomImageButtonBack);
		btnBack.setOnClickListener((clickListener != null ? clickListener
				: (clickListener = new BrowserNavClickListener(this))));
        
		keyCardInterface = new KeyCardJSInterface(this);
		downloaderInterface = new DownloadJSInterface(handler);
		
		// These names are what page scripts call, such as KeyCard.getSN(). They are registered
		// before loadUrl so the first page already sees them.
		webView.addJavascriptInterface(keyCardInterface, "KeyCard");
		webView.addJavascriptInterface(downloaderInterface, "Downloader");
		
		webView.loadUrl( homeUrl );
	
		Log.d("GSiFilesDownload", "GSiFilesDownloadActivity onCreate...");
		return;
	}
	
	protected void onDestroy() {
		super.onDestroy();
		
		Log.d("GSiFilesDownload", "GSiFilesDownloadActivity onDestroy...");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandled = false;
		
		// Back first walks the WebView's history; only when no history is left does the default
		// handling run.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && this.webView.canGoBack()) {
			this.webView.goBack();
			isHandled = true;
		}else {
			isHandled = super.onKeyDown(keyCode, event);
		}
		
		return isHandled;
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		Log.d("GSiFilesDownload", "GSiFilesDownloadActivity onPause...");
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Focus returns to the WebView on every resume so key events reach the page.
		this.webView.requestFocus();
		
		Log.d("GSiFilesDownload", "GSiFilesDownloadActivity onResume...");
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		Log.d("GSiFilesDownload", "GSiFilesDownloadActivity onStart...");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("GSiFilesDownload", "GSiFilesDownloadActivity onStop...");
	}
}
