/*
 * Shows the reader model's search results in a list, with the last search text preloaded in an
 * edit box. Listeners on the edit box and the back and search buttons receive this activity and
 * reach its public fields such as results, adapter and inputMethodManager. Picking a row moves the
 * reader to that match. Both that and the Back key end the activity through finishWithResult,
 * which reports result code 3 with a MODE extra.
 */
package com.obderex.gsiepub;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.beldarex.gsiebook.GSiBaseListActivity;
import com.beldarex.gsiebook.R;

import java.util.List;

import unnamed.SearchMatch;
import unnamed.AnnotationManager;
import unnamed.ReaderApp;
import unnamed.EpubFindResultFullscreenRunner;
import unnamed.SearchKeyActionListener;
import unnamed.SearchBackListener;
import unnamed.SearchBeginListener;
import unnamed.SearchResultAdapter;

public class FindResultActivity extends GSiBaseListActivity
{

	public FindResultActivity()
	{
		adapter = null;
		results = null;
		searchKey = null;
		emptyView = null;
		backButton = null;
		searchButton = null;
	}

	/**
	 * Builds a result intent aimed at GSiEpubViewer; MODE is CLEAR when the result list is empty
	 * and NOCLEAR otherwise, so zero matches send CLEAR.
	 */
	public final void finishWithResult()
	{
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), GSiEpubViewer.class);
		Bundle bundle = new Bundle();
		// results is assigned in onCreate, so this must not run before it.
		if(results.size() == 0)
			bundle.putString("MODE", "CLEAR");
		else
			bundle.putString("MODE", "NOCLEAR");
		intent.putExtras(bundle);
		setResult(3, intent);
		finish();
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		handler = new Handler();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gsi_finder);
		ReaderApp reader = (ReaderApp)ReaderApp.getInstance();
		AnnotationManager manager = reader.getModel();
		results = manager.getSearchResults();
		inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		// The list's empty-state view.
		emptyView = (TextView)findViewById(android.R.id.empty);
		searchKey = (EditText)findViewById(R.id.searchKey);
		searchKey.setText(manager.getSearchText());
		searchKey.setOnEditorActionListener(new SearchKeyActionListener(this));
		backButton = (ImageButton)findViewById(R.id.SearchBack);
		backButton.setOnClickListener(new SearchBackListener(this));
		searchButton = (ImageButton)findViewById(R.id.btnSearchBegin);
		searchButton.setOnClickListener(new SearchBeginListener(this));
		adapter = new SearchResultAdapter(this, this, results);
		getListView().setAdapter(adapter);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = true;
		// Back returns a result instead of the default finish, and the key is consumed.
		if(keyCode == KeyEvent.KEYCODE_BACK)
			finishWithResult();
		else
			handled = super.onKeyDown(keyCode, event);
		return handled;
	}

	protected void onListItemClick(ListView listView, View view, int position, long id)
	{
		ReaderApp reader = (ReaderApp)ReaderApp.getInstance();
		AnnotationManager manager = reader.getModel();
		// The row position indexes results directly, so the adapter must list matches in the same
		// order.
		manager.gotoSearchResult((SearchMatch)results.get(position));
		// finish only schedules teardown, so the super call below still runs after the result is
		// set.
		finishWithResult();
		super.onListItemClick(listView, view, position, id);
	}

	protected void onPause()
	{
		super.onPause();
	}

	protected void onResume()
	{
		super.onResume();
	}

	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// Each time focus returns, a runner is posted to fire after one second.
		if(hasFocus)
			handler.postDelayed(new EpubFindResultFullscreenRunner(this), 1000L);
	}

	public InputMethodManager inputMethodManager;
	public SearchResultAdapter adapter;
	private Handler handler;
	public List results;
	public EditText searchKey;
	public TextView emptyView;
	private ImageButton backButton;
	public ImageButton searchButton;
}
