/*
 * Synchronises the books content provider with book files, taken either from local storage or from
 * a listing fetched over HTTP from the Wi-Fi host. The mode passed to the constructor chooses the
 * source: 1 means remote, anything else means local. onPreExecute must run first, because it
 * creates the scanner and resolver that both import paths use. Each path walks its file list from
 * the current progress count and skips files whose stored last_modified still matches. Changed
 * files have their rows deleted and rebuilt, and new rows are added in batches through bulkInsert.
 * On finish or cancel a sync-complete broadcast is sent, and on finish the book database file is
 * also copied into the service's files directory.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.util.Log;

import com.beldarex.gsiebook.Book;
import com.beldarex.gsiebook.GSiSyncService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

///////////////////////////////////////////
// Task for importing and refreshing book
//////////////////////////////////////////

public final class BookImportTask extends BackgroundTask {
	/**
	 * Counts files that went through the import branch, including those for which no Book could be
	 * built; both import loops start their index at this value.
	 */
	final AtomicInteger progress = new AtomicInteger();
	final GSiSyncService service;

	private StorageScanner scanner;
	private ContentResolver resolver;
	/**
	 * Local book file paths held as strings; if this is already non-null when importLocalFiles
	 * runs, the scanner is not consulted.
	 */
	ArrayList files = null;
	private int mode;
	/**
	 * Both timeouts are in seconds and are multiplied by 1000 for the HTTP client.
	 */
	private int connectTimeoutSec = 5;
	private int readTimeoutSec = 5;

	public BookImportTask(GSiSyncService service, int mode) {
		this.service = service;
		this.mode = mode;
	}

	@Override
	public final void onPreExecute() {
		scanner = new StorageScanner();
		resolver = service.getContentResolver();
		Log.e("gsiebook", "isCanceled:"+isCancelled());
	}

	
	/**
	 * Requests the host's search listing and parses the XML reply with NavXmlHandler into FileInfo
	 * entries. It returns null both when the listing has no entries and when any request or parse
	 * step throws, so the caller treats a failure and an empty listing alike, as zero files.
	 */
	private ArrayList fetchRemoteBooks()
	{
		try {
			HttpGet mHTTPGETRequest = new HttpGet("http://" + ServerConfig.wifiHost() + "/cpanel/utility.cgi?searchex=gvi,gep,geb");
		    DefaultHttpClient mHTTPClient = new DefaultHttpClient();
		    HttpParams params = mHTTPClient.getParams();
			HttpConnectionParams.setConnectionTimeout(params, connectTimeoutSec * 1000);
			HttpConnectionParams.setSoTimeout(params, readTimeoutSec * 1000);
		    HttpResponse mHTTPResponse = mHTTPClient.execute(mHTTPGETRequest);
		    
		    // The whole response body is read into a string as UTF-8 before parsing starts.
		    String results = EntityUtils.toString(mHTTPResponse.getEntity(), "UTF-8");

		    InputSource  is = new InputSource();
		    is.setCharacterStream(new StringReader(results));
		    SAXParser sp = SAXParserFactory.newInstance().newSAXParser();
		    XMLReader reader = sp.getXMLReader();
		    // external entities in the response are never resolved
		    try {
		    	reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		    } catch (SAXException e) {
		    }
		    // A parser that rejects either feature throws SAXException, which is ignored so
		    // parsing still goes ahead.
		    try {
		    	reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		    } catch (SAXException e) {
		    }
		    NavXmlHandler listHandler = new NavXmlHandler();
		    reader.setContentHandler(listHandler);
		    reader.parse(is);
			return (listHandler.entries.size() > 0)?listHandler.entries: null;
		} catch (ClientProtocolException e) {
	        e.printStackTrace();
	    } catch (IOException e) {
	        e.printStackTrace();
	    } catch (Exception  e) {
	        e.printStackTrace();
	    }
		return null;
		
	}
	
	
	/**
	 * Imports books from local storage and returns how many rows were bulk-inserted, or null if
	 * cancelled. It first purges rows for non-Wi-Fi books whose files are gone, then scans for
	 * book files at most once per task, then inserts or refreshes rows for new or changed files.
	 */
	private Integer importLocalFiles()
	{
		Log.i("gsiebook", "doInBackground importLocalFile");
		// Only rows with wifi_content 0 are checked for a missing file here; other rows are left
		// alone.
		Cursor cursor = resolver.query(BookProviderConstants.booksUri, new String[]{"file_path"}, "wifi_content = ? ", new String[]{"0"}, null);
		ArrayList list = new ArrayList();
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				String path = cursor.getString(cursor.getColumnIndex("file_path"));
				File file = new File(path);
				// Missing paths are collected during the walk and deleted after it, and each
				// delete also drops the cached image for that path.
				if (!file.exists()) {
					list.add(path);
				}
				cursor.moveToNext();
			} while (!cursor.isAfterLast());
			for (int i = 0; i < list.size(); ++i) {
				String path = (String) list.get(i);
				resolver.delete(BookProviderConstants.booksUri, "file_path=?", new String[]{path});
				ImageLoadTask.removeCached(path);
			}
		}
		cursor.close();
		
		if (files == null) {
			files = scanner.findBookFiles();
		}
		
		int inserted = 0;
		int size = files.size();
		ArrayList values = new ArrayList();
		// Example: with 30 files and progress at 0, the loop runs i = 0 to 29 and publishes (i,
		// 30) before each file, so a cancel is noticed before the next file is touched.
		for (int i = progress.get(); i < size; i++) {
			publishProgress(new Integer[] { i, size });
			// A cancel returns null at once, and values collected but not yet bulk-inserted are
			// dropped.
			if (this.isCancelled()) {
				return null;
			}
			File newFile = new File((String) files.get(i));
			String resolvedPath = null;
			String _filePath;
			// The canonical path is used as the row key; if resolving it fails, the raw scanned
			// path is used instead.
			try {
				resolvedPath = newFile.getCanonicalPath();
			} catch (IOException e) {
				resolvedPath = (String) files.get(i);
			}
			_filePath = resolvedPath;
			boolean modified = true;
			Calendar lastMod;
			cursor = resolver.query(
			          BookProviderConstants.booksUri, 
			          new String[] { 
			            "last_modified" }, 
			          "file_path=?", 
			          new String[] { 
			            _filePath }, null);
			
			// An existing row with the same last_modified millis marks the file as unchanged, so
			// it is skipped. A different value deletes the row and its cached image so that a
			// fresh row replaces it. When there is no row at all, modified stays true and the file
			// is imported as new.
			if (cursor.getCount() > 0) {
	          cursor.moveToFirst();
	          lastMod = GregorianCalendar.getInstance();
	          lastMod.setTimeInMillis(
	            cursor.getLong(
	            cursor.getColumnIndexOrThrow("last_modified")));
	          long currentMod = new File(_filePath).lastModified();
	          if (currentMod == lastMod.getTimeInMillis()) {
	            modified = false;
	          } else { 
	        	  resolver.delete(
		              BookProviderConstants.booksUri, 
		              "file_path=?", 
		              new String[] { _filePath });
		          ImageLoadTask.removeCached(_filePath);
	          }
	        }
			cursor.close();
			if (modified) {
				if (_filePath.toLowerCase().endsWith(".gep")) {
					Book book;
					BookInfo info = new BookInfo();
					// If the GEP metadata can't be parsed, an empty BookInfo is used so a row can
					// still be built.
					GepParser meta = GepParser.parse(BookHost.fromPath(_filePath));
					if(meta!=null)
						info = meta.getBookInfo();
					book = BookFactory.fromPathAndInfo(_filePath, info);
					
					if (book != null) {
						 values.add(book.toContentValues());
						 Log.d("gsiebook", "content value:"+book.toContentValues());
					 }	
				}else{
					Book fileBook = BookFactory.fromPath(_filePath, service.getApplicationContext());
					if (fileBook != null) {
					values.add(fileBook.toContentValues());
					Log.d("gsiebook", "content value:"+fileBook.toContentValues()); }
				}
			 // Incremented even when no Book was produced for this file.
			 progress.incrementAndGet();
			 // A batch is flushed as soon as it reaches localBatchSize; e.g. with a size of 20 and
			 // 45 imported books, two inserts of 20 happen here and the last 5 go in after the
			 // loop.
			 if(values.size()==service.localBatchSize)
			 {
				 ContentValues cv[] =  new ContentValues[service.localBatchSize];
				 for(int k = 0; k < cv.length; k++)
					 cv[k] = (ContentValues)values.get(k);
				 inserted += resolver.bulkInsert(BookProviderConstants.booksUri, cv);
				 values.clear();
			 }
			}
	
		}
		
		// Flushes the partly filled final batch, if any.
		if (values.size() > 0) {
	      ContentValues cv[] = new ContentValues[values.size()];
	      for (int i = 0; i < cv.length; i++) {
	    	  cv[i] = (ContentValues) values.get(i);
	      }
	      inserted += resolver.bulkInsert(
	        BookProviderConstants.booksUri, cv);
	      values.clear();
	    }
	    return Integer.valueOf(inserted);
	}
	
	
	@Override
	public final Object doInBackground(Object[] objects) {
		Log.i("gsiebook", "doInBackground");
	    Integer localInteger;
	    switch(this.mode)
	    {
	    case 1: {
	    	//wifireader資料與一般內部儲存資料分開處理
		    Log.i("gsiebook", "doInBackground importWiFiReaderFile");
		    ArrayList<FileInfo> files = fetchRemoteBooks();
	    	int inserted = 0;
	        // A null listing, from an error or an empty reply, gives size 0, so nothing is
	        // imported but the task still completes normally.
	        int size = (files == null) ? 0 : files.size();
	      	ArrayList<ContentValues> values = new ArrayList<ContentValues>();
	      	for (int i = progress.get(); i < size; i++) {
	      	  publishProgress(new Integer[] { i, size });
	      	  if (this.isCancelled()) {
	      	    return null;
	      	  }
	      	  String _filePath = files.get(i).path;
	      	  boolean modified = true;
	      	  
	      	  Cursor cursor = resolver.query(BookProviderConstants.booksUri, new String[]{ "last_modified" }, 
	      			  "file_path=?", new String[] {  _filePath }, null);
	      	  if (cursor.getCount() > 0) {
	      	    cursor.moveToFirst();
	      	    Calendar lastMod = GregorianCalendar.getInstance();
	      	    lastMod.setTimeInMillis(cursor.getLong(cursor.getColumnIndexOrThrow("last_modified")));
	      	    Calendar fileMod = GregorianCalendar.getInstance();
		      	fileMod.setTime(files.get(i).lastModified);
	      	    // GEP entries never count as unchanged, so their row is always deleted and rebuilt
	      	    // even when the timestamps match. Other entries compare the remote Date and the
	      	    // stored value as milliseconds through Calendar.
	      	    if (fileMod.getTimeInMillis() == lastMod.getTimeInMillis()
	      	    		&& !_filePath.toLowerCase().endsWith(".gep")) {
	      	        modified = false;
	      	      }
	      	      else {
	      	        resolver.delete(BookProviderConstants.booksUri, "file_path=?", new String[] { _filePath });
	      	        ImageLoadTask.removeCached(_filePath);
	      	      }
	      	    }
	      	    cursor.close();
	      	  if (modified) {
	      	    Book book;
	      	    if (_filePath.toLowerCase().endsWith(".gep")) {
		      	// The if-branch is empty, so only paths starting with /nav/ (case-insensitive,
		      	// which covers /nav/c/ and /nav/d/) are turned into full http URLs on the Wi-Fi
		      	// host before the metadata is read. The row itself is built from the FileInfo
		      	// record, not from this rewritten path.
		      	if(!_filePath.substring(0, 5).equalsIgnoreCase("/nav/") && !_filePath.substring(0, 7).equalsIgnoreCase("/nav/c/") && !_filePath.substring(0, 7).equalsIgnoreCase("/nav/d/"));
		      	else
		      		_filePath = "http://" + ServerConfig.wifiHost() + _filePath;
	      	    	BookInfo info = new BookInfo();
	      	    	GepParser meta = GepParser.parse(BookHost.fromPath(_filePath));
	      	    	if(meta!=null)
	      	    		info = meta.getBookInfo();
	      	    	book = BookFactory.fromFileRecord(files.get(i), info);
	      	    }else
	      	    	book = BookFactory.fromFile(files.get(i), service.getApplicationContext());
	      	    if (book != null) {
	      	    	values.add(book.toContentValues());
	      	    	Log.d("gsiebook", "content value:"+book.toContentValues());
	      	    }
	      	    progress.incrementAndGet();
	      	    // Remote rows are flushed in batches of wifiBatchSize, in the same way as the
	      	    // local path.
	      	    if(values.size()== service.wifiBatchSize)
	      		{
	      			ContentValues cv[] =  new ContentValues[service.wifiBatchSize];
	      			for(int k = 0; k < cv.length; k++)
	      				cv[k] = values.get(k);
	      			inserted += resolver.bulkInsert(BookProviderConstants.booksUri, cv);
	      			values.clear();
	      		}
	      	  }
	      	}
	      	if(values.size()>0)
	      	{
	      		ContentValues cv[] =  new ContentValues[values.size()];
				for(int k = 0; k < cv.length; k++)
					cv[k] = values.get(k);
				inserted += resolver.bulkInsert(BookProviderConstants.booksUri, cv);
				values.clear();
	      	}
	      	localInteger =  inserted;
		    break;
	    }
	    default:
		    localInteger = importLocalFiles();
	    }
	    return localInteger;
	}

	@Override
	public final void onPostExecute(Object integer) {
		// Completion is broadcast first, so listeners hear of it even if the database copy below
		// fails.
		Intent localIntent = new Intent();
	    localIntent.setAction("com.beldarex.gsisyncservice.synccomplete");
	    service.sendBroadcast(localIntent);
	    try {
	    	File path = service.getFilesDir();  
	    	// Copies books.db from the app's databases folder into getFilesDir()/books.db. The
	    	// copy is skipped when the target directory isn't writable or the database doesn't
	    	// exist, and any failure is only printed.
	    	final String inFileName = Environment.getDataDirectory() + "//data//com.beldarex.gsiebook//databases//books.db";  
	    	File dbFile = new File(inFileName);  
	    	final String outFileName = path + "/" + "books" + ".db";  
	    	if(path.canWrite()) {
		    	if(dbFile.exists()){
			    	FileInputStream fis = new FileInputStream(dbFile);  
			    	FileOutputStream fos = new FileOutputStream(outFileName);
			    	FileChannel src = fis.getChannel();  
			    	FileChannel dst = fos.getChannel(); 
			    	try {
			    		dst.transferFrom(src, 0, src.size());
			    	} finally {
			    		src.close();  
			    		dst.close();  
			    	}
		    	}
	    	}
    	} catch (Exception e) {  
    		e.printStackTrace();
    	} // end try  
	}

	@Override
	public final void onCancelled() {
		// A cancelled run sends the same completion broadcast but skips the database copy.
		Intent localIntent = new Intent();
	    localIntent.setAction("com.beldarex.gsisyncservice.synccomplete");
	    service.sendBroadcast(localIntent);
	}

}
