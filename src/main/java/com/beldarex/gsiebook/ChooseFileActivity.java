/*
 * Shows the book files found under a starting folder. onCreate builds a status line above a list
 * and hands the folder to FileScanTask, which reaches the adapter and the status view through the
 * static accessors. scanDirectory and the shared filter do the walk: hidden entries are skipped,
 * folders are descended into, and only files whose lowercased names end in a known extension are
 * kept.
 */
package com.beldarex.gsiebook;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

import unnamed.ChooseFileFullscreenRunnable;
import unnamed.FileExtensions;
import unnamed.FileScanTask;

/**
 * Lists the book files under a folder (the intent's file: data, else the external storage) while
 * FileScanTask walks it, with its "Loading..." status above the list.
 */
public class ChooseFileActivity extends GSiBaseListActivity {
	/** Visible subfolders and files with a book extension. */
	private static final FileFilter fileFilter = new FileFilter() {
		@Override
		public boolean accept(File file) {
			if (file.isHidden()) {
				return false;
			}
			if (file.isDirectory()) {
				return true;
			}
			// Lowercasing the name lets upper-case file names match extensions that are listed in
			// lower case.
			String name = file.getName().toLowerCase();
			for (String extension : FileExtensions.extensions) {
				if (name.endsWith(extension)) {
					return true;
				}
			}
			return false;
		}
	};

	private ArrayAdapter<String> adapter;
	private TextView statusView;
	private final Handler handler = new Handler();

	public static FileFilter getFileFilter() {
		return fileFilter;
	}

	/** The book files in path and all its subfolders. */
	public static ArrayList<String> scanDirectory(String path) {
		ArrayList<String> paths = new ArrayList<String>();
		// listFiles returns null when path is not a readable folder, and the result is then an
		// empty list. Paths come out depth first, in the order listFiles gives them.
		File[] entries = new File(path).listFiles(fileFilter);
		if (entries != null) {
			for (File entry : entries) {
				if (entry.isDirectory()) {
					// A hidden folder never reaches this point, because the filter already
					// rejected it together with its whole subtree.
					paths.addAll(scanDirectory(entry.getAbsolutePath()));
				} else {
					paths.add(entry.getAbsolutePath());
				}
			}
		}
		return paths;
	}

	public static ArrayAdapter<String> getAdapter(ChooseFileActivity activity) {
		return activity.adapter;
	}

	public static TextView getStatusView(ChooseFileActivity activity) {
		return activity.statusView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		statusView = new TextView(this);
		layout.addView(statusView);
		ListView list = new ListView(this);
		// setListAdapter finds the list through this id.
		list.setId(android.R.id.list);
		layout.addView(list);
		setContentView(layout);

		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		setListAdapter(adapter);

		Uri data = getIntent().getData();
		// Only the URI's path is used, whatever its scheme.
		String folder = data != null ? data.getPath() : Environment.getExternalStorageDirectory().getPath();
		new FileScanTask(this).execute(new String[] { folder });
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Fullscreen is re-applied one second after the window regains focus.
			handler.postDelayed(new ChooseFileFullscreenRunnable(this), 1000);
		}
	}
}
