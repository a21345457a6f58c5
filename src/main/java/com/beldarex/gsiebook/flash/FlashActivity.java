/*
 * Shows a Flash movie inside a WebView. onCreate picks the movie: with no "flashfileName" extra it
 * uses a bundled asset; otherwise it uses the given file, and when its extension matches
 * extensions[8] it decodes it through MediaStreamProvider, copies content container 1 to
 * filesDir/gsi.swf and points flashUrl at that copy. It then wires five hidden buttons to one
 * shared listener, loads index.html with a "CallJava" JavaScript bridge and starts a FlashLoader
 * thread. The static accessors let helper objects built with this activity read its URL, dialog
 * and WebView and request exit. The reader, factory and streams are static, so they are shared
 * across instances.
 */
package com.beldarex.gsiebook.flash;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.beldarex.gsiebook.GSiBaseActivity;
import com.beldarex.gsiebook.GSieBook;
import com.beldarex.gsiebook.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import unnamed.ButtonClickListener;
import unnamed.ContentFactory;
import unnamed.ContentInputStream;
import unnamed.FileExtensions;
import unnamed.FlashHandler;
import unnamed.FlashLoader;
import unnamed.JavaScriptBridge;
import unnamed.MediaStreamProvider;
import unnamed.ProtectedException;
import unnamed.RightsException;

public class FlashActivity extends GSiBaseActivity 
{
	/**
	 * Static, so these outlive one activity; onCreate clears the reader and stream before decoding
	 * a new file.
	 */
	private static MediaStreamProvider flashReader = null;
    private static ContentFactory factory = null;	
	public static ContentInputStream stream = null; 
	public static FileOutputStream fileStream = null;
	
	/**
	 * Name of the decoded copy under filesDir and the file that flashUrl points at after decoding.
	 */
	private static String filename = "gsi.swf";
	private String flashUrl = "", filesDirPath;
	private static String keyCardPath = "";
	/**
	 * Set by requestExit and exitActivity and read through isExitRequested.
	 */
	private boolean exitRequested = false;
    private WebView webView;
    private Button playButton;
    private Button pauseButton;
    private Button rewindButton;
    private Button exitButton;
    private Button fileButton;
    private ProgressBar horizontalProgress;
    private ProgressDialog loadingDialog;

    private String[] extensions = FileExtensions.extensions;
    
    /**
     * One listener instance serves all five control buttons.
     */
    View.OnClickListener btnListener = new ButtonClickListener(this);
    
    public Handler handler = new FlashHandler(this);
    
    public static WebView getWebView(FlashActivity activity) {
    	return activity.webView;
    }
    
    /**
     * Invokes a WebView method by name through reflection.
     * 
     * @param name method name
     */
    private void invokeWebViewMethod(String name){
        if (webView!=null) {
            try {
                java.lang.reflect.Method method =
                    WebView.class.getMethod(name);
                method.invoke(webView);
            } 
            catch (NoSuchMethodException nsme) {
                Log.i("No such method: " + name, nsme.toString());
            }
            catch (IllegalAccessException iae) {
                Log.i("Illegal Access: " + name, iae.toString());
            }
            catch (InvocationTargetException ite) {
                Log.d("Invocation Target Exception: " + name, ite.toString());
            }
        }
    }
    
    public static String getFlashUrl(FlashActivity activity){
		return activity.flashUrl;
	}	
    
	/**
	 * Only sets the flag and returns true, while exitActivity also finishes the activity.
	 */
	public static boolean requestExit(FlashActivity activity) {
		activity.exitRequested = true;
		return true;
	}

	public static void exitActivity(FlashActivity activity) {
		activity.exitRequested = true;
		activity.finish();
	}

	public static boolean isExitRequested(FlashActivity activity) {
		return activity.exitRequested;
	}

	public static ProgressDialog getLoadingDialog(FlashActivity activity) {
		return activity.loadingDialog;
	}

	public final void setInitialProgress() {
		this.horizontalProgress.setProgress(5);// Initial progress horizontal.
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
   	 	super.onCreate(savedInstanceState);
    	setContentView(R.layout.flash_main);

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(getString(R.string.GSI_LOADING_MSG));
        // The dialog is shown before any file work starts and is reachable through
        // getLoadingDialog.
        loadingDialog.show();
    	
		Intent callingIntent = getIntent();		
		String file = callingIntent.getStringExtra("flashfileName"); // String Filename Flash. 
		/**
		 * 	This piece of code is for when the app loads a specific flash file.
		 */
		if(file != null && !file.equals("")) 
		{
			// The URL is built from the raw path first so its extension can be found.
			this.flashUrl = "file://" + file;

	    	int index = -1; // End Index.
			index = this.flashUrl.lastIndexOf("."); // Start of the extension
			String extension = this.flashUrl.substring(index, this.flashUrl.length()); // including the dot
			
			if (extension.equalsIgnoreCase(extensions[8])) {
                keyCardPath = MediaStreamProvider.findKeyCardPath();
                filesDirPath = getFilesDir().toString();
                // A reader or stream left by an earlier activity must not stand in for this file's.
                flashReader = null;
                stream = null;
                
                try{ // Reader may begin reading resources, parse the file.
                	byte[] cardKey     = {(byte)0x0a, (byte)0x01, (byte)0x00, (byte)0x0b};
                	byte[] keyFilePath = {(byte)0x0b, (byte)0x0a, (byte)0x00, (byte)0x01};
					// Any failure here is logged, and the finally block still runs with
					// flashReader possibly null.
					flashReader = new MediaStreamProvider(file, keyCardPath);
				} catch (IOException e) {
					Log.e(getClass().getName(), e.toString(), e);
				} catch(RightsException re){
					Log.e(getClass().getName(), re.toString(), re);
				} catch (Throwable t) {
					Log.e(getClass().getName(), t.toString(), t);
				}finally{
					try{ // Retrieve resources and generate the contents list.
						// For epub content no factory or stream is made; if flashReader is null
						// the resulting exception reaches the Throwable handler, which clears all
						// three statics.
						factory = flashReader.isEpub?null:new ContentFactory(flashReader.metaData);
						if(factory != null)
						{
							Log.d(getClass().getName(), "main container index = 1");
		                	byte[] cardKey     = {(byte)0x0a, (byte)0x01, (byte)0x00, (byte)0x0b};
		                	byte[] keyFilePath = {(byte)0x0b, (byte)0x0a, (byte)0x00, (byte)0x01};
							// Only content container 1 is copied to the output file.
							stream = flashReader.getContentInputStream(GSieBook.getAppContext(), 1);
							stream.mark(0);
						}
							
					} catch (IOException e) {
						Log.e(getClass().getName(), e.toString(), e);
					} catch (ProtectedException pe) {
						Log.e(getClass().getName(), pe.toString(), pe);
					} catch (Throwable t) {
						t.printStackTrace();
						flashReader = null;
						stream = null;
						factory = null;
					}finally {
						try {
							// The content is copied to filesDir/gsi.swf in 4096-byte chunks until
							// read returns -1. FileOutputStream truncates any earlier copy, and
							// deleteOnExit marks the file for removal when the VM exits. When there
							// is no stream or the copy fails, the file is removed, so the loader
							// reports the failure.
							File outFile = new File(filesDirPath, filename);
							outFile.deleteOnExit();
							outFile.createNewFile();
							byte[] buffer = new byte[4096];
							fileStream = new FileOutputStream(outFile);
							int bytesRead;
							// copy the stream into the file
							while ((bytesRead = stream.read(buffer)) != -1){
								fileStream.write(buffer, 0, bytesRead);
							}
						} catch (Exception e) {
							Log.e(getClass().getName(), e.toString(), e);
							new File(filesDirPath, filename).delete();
						}
						finally {
							// Both streams are closed whether or not the copy worked, and close
							// errors are ignored.
							if(stream != null){
								try {
									stream.close();
								} catch (IOException e) {}
							}
							if(fileStream != null){
								try {
									fileStream.close();
								} catch (IOException e) {}
							}
						}
						
					}
				}
				// flashUrl moves to the copy whether or not the copy succeeded, since filesDirPath
				// was set before decoding began.
				this.flashUrl = "file://" + filesDirPath + "/" + filename;				
			}
		} else { // Main - Index - Execution.
			this.flashUrl = "file:///android_asset/sample/flash.swf";// flash.swf for the index.
		}
		Log.d(getClass().getName(), this.flashUrl);
		this.webView = (WebView) findViewById(R.id.webView01);
		this.horizontalProgress = (ProgressBar)findViewById(R.id.progress_horizontal);
		// Scales the bar's value by 100 for the window progress, whose range in
		// Activity.setProgress is 0 to 10000.
		setProgress(horizontalProgress.getProgress()*100);
		this.playButton = (Button)findViewById(R.id.playButton);
		this.pauseButton = (Button)findViewById(R.id.pauseButton);
		this.rewindButton = (Button)findViewById(R.id.rewindButton);
		this.exitButton = (Button)findViewById(R.id.exitButton);
		this.fileButton = (Button)findViewById(R.id.fileButton);
		this.playButton.setOnClickListener(btnListener);
		this.pauseButton.setOnClickListener(btnListener);
		this.rewindButton.setOnClickListener(btnListener);
		this.exitButton.setOnClickListener(btnListener);
		this.fileButton.setOnClickListener(btnListener);
		// Enable JavaScript
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON); //Turn on a plug -in
		this.webView.setWebChromeClient(new WebChromeClient());
		// Page scripts reach the bridge under the name "CallJava".
		this.webView.addJavascriptInterface(new JavaScriptBridge(this), "CallJava");

		webView.getSettings().setLoadWithOverviewMode(true);
		// The WebView opens index.html, not flashUrl; the movie URL stays reachable through
		// getFlashUrl.
		webView.loadUrl("file:///android_asset/sample/index.html");

		// The thread to load the flash
		FlashLoader loader = new FlashLoader(this);
		// The loader gets this activity and runs on a new thread, so onCreate returns without
		// waiting for it.
		new Thread(loader).start();

		// Hide the vertical and horizontal scroll bars
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setFocusable(true);
		// The controls and progress bar start hidden.
		this.playButton.setVisibility(View.GONE);
		this.pauseButton.setVisibility(View.GONE);
		this.rewindButton.setVisibility(View.GONE);
		this.exitButton.setVisibility(View.GONE);
		this.fileButton.setVisibility(View.GONE);
		this.horizontalProgress.setVisibility(View.GONE);
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode){
			case KeyEvent.KEYCODE_BACK :
				// Back finishes the activity through exitActivity; other keys are not handled
				// here.
				exitActivity(this);
				break;
		}
		return false;// Return true if you want to stop the event propagation.
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// pauseTimers pauses timers for every WebView in the process, and onResume resumes them.
		this.webView.pauseTimers();
		if (isFinishing()) {
			// When finishing, about:blank replaces the movie page and a blank layout replaces the
			// content view.
			this.webView.loadUrl("about:blank");
			setContentView(new FrameLayout(this));
		}
		this.invokeWebViewMethod("onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.webView.resumeTimers();
		this.invokeWebViewMethod("onResume");
	}
}
