/*
 * Exposes a download method to page JavaScript that checks the request arrays and posts a
 * DownloadRequest to a Handler as a message, returning immediately.
 */
package com.beldarex.web.download;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import unnamed.DownloadRequest;

public class DownloadJSInterface {
	
	private static final String LOG_TAG = "GSiFilesDownload";
	
	// 下载消息队列管理的Handler
	private Handler mHandler = null;
	
	/**
	 * A null handler is rejected here, so download never has to check it.
	 */
	public DownloadJSInterface(Handler handler) {
		if (null == handler) { throw new NullPointerException("handler can't be null"); }
		this.mHandler = handler;
	}
	
	/**
	 * 加入下载队列的方法
	 * 
	 * @param downloadURLs
	 *            : 数组，要下载的URL数组
	 * @return 加入队列成功，还是失败的标示
	 */
	public boolean download(String cid, String[] downloadURLs, String[] filenames, String[] extNames) {
		// Returns true only once the request has been posted; the download itself runs later. All
		// three arrays must be non-empty and the same length, with index i describing one file, so
		// two URLs, two names and one extension are rejected. cid is passed on unchecked.
		boolean res = false;
		
		if (downloadURLs == null || downloadURLs.length == 0
				|| filenames == null || filenames.length == 0
				|| extNames == null || extNames.length == 0) {
			
			Log.d(LOG_TAG, "DownloadJSInterface, input paremeter can't be null or array length is zero");
			
			res = false;
		} else if (downloadURLs.length != filenames.length || downloadURLs.length != extNames.length) {
			
			Log.d(LOG_TAG, "DownloadJSInterface, invalid parameter, downloadURLs size = " + downloadURLs.length +
					", filenames size = " + filenames.length + ", types size = " + extNames.length);
			
			res = false;
		} else {
			
			try {
				DownloadRequest request = new DownloadRequest(cid, downloadURLs, filenames, extNames);
				
				Message msg = new Message();
				msg.what = 1;// download a file
				msg.obj = request;
				
				// send message
				this.mHandler.sendMessage(msg);
				
				Log.d(LOG_TAG, "DownloadJSInterface, download");
				
				res = true;
			} catch (Exception e) {
				e.printStackTrace();
				res = false;
			}
		}
		
		return res;
	}
}
