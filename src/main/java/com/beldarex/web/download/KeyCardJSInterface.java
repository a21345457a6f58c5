/*
 * Exposes key card queries and a toast to page JavaScript. Every query rescans storage through
 * DownloadFilesActivity.findCardStorage and returns an empty string or 0 when no card is found.
 */
package com.beldarex.web.download;

import android.content.Context;
import android.os.StatFs;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

import unnamed.KeyCard;

public class KeyCardJSInterface {
	private Context mContext = null;
	
	public KeyCardJSInterface( Context ctx ){
		this.mContext = ctx;
	}
	
	/**
	 * 用于取得返回的SD卡CID。
	 * @return 返回SD卡的cid
	 */
	public String getSN(){
		String ret_cid = "";
		
		KeyCard kc = DownloadFilesActivity.findCardStorage();
		if ( null != kc ) {
			ret_cid = kc.getCidString();
		}
		
		Log.d("WebFilesDownload", "cid = "+ret_cid);
		
		return ret_cid;
	}
	
	public String getCardPath(){
		String ret_cp = "";
		
		KeyCard kc = DownloadFilesActivity.findCardStorage();
		if ( null != kc ) {
			ret_cp = kc.getBasePath();
		}
		
		Log.d("WebFilesDownload", "card path = "+ret_cp);
		
		return ret_cp;
	}
	
	/**
	 * Returns the free bytes on the card's filesystem, querying the base path's parent when the
	 * base path isn't a directory. Block size is widened to long before multiplying, so 4096-byte
	 * blocks times 1,000,000 free blocks gives 4,096,000,000 without int overflow.
	 */
	public long getSDCardFreeSpace(){
		long freeSpace = 0;
		
		KeyCard kc = DownloadFilesActivity.findCardStorage();
		
		if ( null != kc ) {
			// 取剩余空间
			File myPath = new File(kc.getBasePath());
			if (myPath.isDirectory()) {
				myPath = new File(myPath.getPath());
			} else {
				myPath = new File(myPath.getParent());
			}
			
			StatFs stat = new StatFs(myPath.getPath());
			
			final long blockSize = stat.getBlockSize();
			final long freeBlocks = stat.getFreeBlocks();
			
			freeSpace = freeBlocks * blockSize;
		}
		
		return freeSpace;
	}
	
	/**
	 * 显示一个Toast的提示。
	 * 
	 * @param msg
	 *            ：消息提示
	 */
	public void showToast(String msg){
		Toast.makeText(this.mContext, msg, Toast.LENGTH_SHORT).show();
		return ;
	}
}
