/*
 * Entry point for opening a file from an external VIEW intent: it picks a viewer by the file's
 * extension, launches it, then finishes itself. Extensions at indices 0 and 1 of
 * FileExtensions.extensions go to RendererActivity, 2 and 4 go to GSiEpubViewer, and 3, 5 and 6 go
 * to Videobook. Anything else shows a not-supported toast. Each viewer receives the file path
 * under its own URI scheme.
 */
package com.beldarex.gsiebook;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.obderex.gsiepub.GSiEpubViewer;

import java.io.File;

import unnamed.FileExtensions;

public class OpenFileActivity extends GSiBaseActivity {
    private String openedFileName = null;
	private String[] supportedExtensions = FileExtensions.extensions;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		String action = intent.getAction();
		
        // Only ACTION_VIEW does any work; any other action, or none, falls straight through to
        // finish().
        if (action != null) {
            if (action.equals(Intent.ACTION_VIEW)) {
            	Uri uri = intent.getData(); 
            	String filePath = uri.getPath();
            	File file = new File(filePath);
            	
            	String fileNamePart = file.getName();
            	// The extension keeps its leading dot, so "a.b.c" yields ".c", and a name without
            	// a dot gives an empty extension.
            	int i = fileNamePart.lastIndexOf(".");
            	String extension = i >= 0 ? fileNamePart.substring(i, fileNamePart.length()) : "";
            	
            	// Matching ignores case, so an upper-case extension picks the same viewer as its
            	// lower-case form.
            	if (extension.equalsIgnoreCase(supportedExtensions[0]) || extension.equalsIgnoreCase(supportedExtensions[1])) {
            		Uri openUri = Uri.parse("pdf://"+file.getAbsolutePath());

            		String bookPath = openUri.getPath();
                    File bookFile = new File(bookPath);
                    String coverRelativePath = bookFile.getName();

                    coverRelativePath = coverRelativePath.replace(".geb", "");
                    // sqlEscapeString wraps the name in single quotes and doubles any inner quote,
                    // so "it's.geb" becomes "'it''s'".
                    openedFileName = DatabaseUtils.sqlEscapeString(coverRelativePath);

                	Intent openInGSi = new Intent(OpenFileActivity.this, RendererActivity.class);
                	openInGSi.setData(openUri);

                	// Extras read by RendererActivity: the storage root, the sample flag, a cover
                	// image path on external storage, and book metadata, with the title and
                	// content id taken from the file itself.
                	openInGSi.putExtra("p12", Environment.getExternalStorageDirectory().getPath());
                	openInGSi.putExtra("isSample", "0");
                	openInGSi.putExtra("coverPath", Environment.getExternalStorageDirectory()+"/cover.png");
                	openInGSi.putExtra("syncLastPage", true);

                	openInGSi.putExtra("content_id", file.getPath());
                	openInGSi.putExtra("book_title", file.getName());
                	openInGSi.putExtra("book_authors", "test author");
                	openInGSi.putExtra("book_publisher", "test publisher");
                	openInGSi.putExtra("book_category", "test category");
                	openInGSi.putExtra("book_vertical", false);

                	startActivity(openInGSi); 
            	} else if (extension.equalsIgnoreCase(supportedExtensions[2]) || extension.equalsIgnoreCase(supportedExtensions[4])) {
            		Uri openUri = Uri.parse("epub://"+file.getAbsolutePath());
            		
                	Intent openInGSi = new Intent(getApplicationContext(), GSiEpubViewer.class);
                	openInGSi.setAction("android.intent.action.VIEW");
                	openInGSi.putExtra("BookPath", openUri.getPath());

                	openInGSi.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                	openInGSi.setData(openUri);
                	startActivity(openInGSi);
            	} else if (extension.equalsIgnoreCase(supportedExtensions[3]) || extension.equalsIgnoreCase(supportedExtensions[6]) 
            			|| extension.equalsIgnoreCase(supportedExtensions[5])) {
            		Uri openUri = Uri.parse("gvibook://"+file.getAbsolutePath());
            		
                	Intent openInGSi = new Intent(OpenFileActivity.this, Videobook.class);
                	openInGSi.putExtra("book_bOtherContent", false);
                	openInGSi.setData(openUri);
                	startActivity(openInGSi);
            	} else {
                	Toast.makeText(this.getApplicationContext(), getString(R.string.TK_FILE_NOT_SUPPORT), Toast.LENGTH_LONG).show();
                	finish();
            	}

            }
        }

    	// Runs on every path, including after a viewer was launched, so this activity never stays
    	// on the back stack.
    	finish();	//关闭GSi

        super.onCreate(savedInstanceState);
    }

}
