/*
 * Runs the find-all search through the shared SearchService and shows its hits. onCreate registers
 * the activity as the service's listener and starts the search at page 0. Each onSearchResults
 * call appends a batch and records the page where the next batch would start. Tapping the trailing
 * row resumes the search from that page, and tapping a hit cancels the search and returns the
 * hit's page to the reader. onDestroy clears the listener, so the service stops calling this
 * activity.
 */
package com.beldarex.gsiebook;

import android.content.Context;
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

import com.beldarex.gsiebook.lib.FindResult;

import java.util.ArrayList;
import java.util.List;

import unnamed.FindResultAdapter;
import unnamed.FindResultBackClickListener;
import unnamed.FindResultEditorActionListener;
import unnamed.FindResultFullscreenRunnable;
import unnamed.FindResultSearchClickListener;
import unnamed.SearchService;

/**
 * Find-all list of the page reader, started with extras findtext and currentPageNo. It lists the
 * hits of the whole book, a batch at a time with a "find more" row while pages remain. Picking a
 * hit returns result 5 with findtext and findbackpage (the hit's page).
 */
public class FindResultActivity extends GSiBaseListActivity implements SearchService.Listener {
	public InputMethodManager inputMethodManager;
	public EditText searchEdit;
	public ImageButton searchButton;
	public TextView statusText;
	public FindResultAdapter resultAdapter;
	/**
	 * Grows across batches and is never cleared here; the adapter reads this same list directly.
	 */
	public ArrayList resultList = new ArrayList();
	/**
	 * The text the activity was started with, kept apart from searchText.
	 */
	public String originalText;
	public String searchText;
	public int backPage;
	// true while a "find more" row is offered: the book has pages left to search
	public boolean searching = false;
	/**
	 * Page the next batch starts from; -1 once no pages remain.
	 */
	private int nextPage = -1;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		handler = new Handler();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gsi_finder);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		statusText = (TextView) findViewById(android.R.id.empty);
		searchEdit = (EditText) findViewById(R.id.searchKey);
		searchEdit.setOnEditorActionListener(new FindResultEditorActionListener(this));
		searchButton = (ImageButton) findViewById(R.id.btnSearchBegin);
		searchButton.setOnClickListener(new FindResultSearchClickListener(this));
		findViewById(R.id.SearchBack).setOnClickListener(new FindResultBackClickListener(this));

		originalText = getIntent().getStringExtra("findtext");
		searchText = originalText;
		backPage = getIntent().getIntExtra("currentPageNo", 0);
		resultAdapter = new FindResultAdapter(this, resultList);
		getListView().setAdapter(resultAdapter);
		// Registered before the first startSearch, so the first batch has a listener to reach.
		SearchService.getInstance().setListener(this);
		if (searchText != null) {
			searchEdit.setText(searchText);
			// Text that is blank or only whitespace fills the box but starts no search.
			if (searchText.trim().length() > 0) {
				statusText.setText(R.string.GSI_SEARCHING);
				SearchService.getInstance().startSearch(searchText, 0);
			}
		}
	}

	/** A batch of hits: nextPage is where the search can go on, -1 at the book's end. */
	public void onSearchResults(List results, int nextPage) {
		this.nextPage = nextPage;
		resultList.addAll(results);
		// Example: a batch with 0 hits and nextPage 40 shows the find-more row and no not-found
		// text; no hits at all with nextPage -1 shows the not-found message.
		searching = nextPage >= 0;
		resultAdapter.showFindMore = searching;
		if (resultList.isEmpty() && !searching) {
			statusText.setText(R.string.GSI_SEARCH_NOT_FOUND);
		}
		// The search button takes taps again once a batch has arrived.
		searchButton.setClickable(true);
		resultAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Positions past the last hit belong to the extra row the adapter adds while showFindMore
		// is set.
		if (position >= resultList.size()) {
			// the "find more" row
			if (nextPage >= 0) {
				// The row is hidden before the search resumes, so it can't be tapped twice for the
				// same page.
				searching = false;
				resultAdapter.showFindMore = false;
				resultAdapter.notifyDataSetChanged();
				SearchService.getInstance().startSearch(searchText, nextPage);
			}
			return;
		}
		// Stops any batch still running before the activity finishes.
		SearchService.getInstance().cancel();
		backPage = ((FindResult) resultList.get(position)).page;
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), RendererActivity.class);
		intent.putExtra("findtext", searchText);
		intent.putExtra("findbackpage", backPage);
		// RendererActivity handles result 5 and both extras under its request code 3.
		setResult(5, intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back takes the same path as the on-screen back button.
			findViewById(R.id.SearchBack).performClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Without this the singleton service would keep a reference to the destroyed activity and
		// call it.
		SearchService.getInstance().setListener(null);
		super.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Fullscreen is re-applied one second after the window regains focus.
			handler.postDelayed(new FindResultFullscreenRunnable(this), 1000L);
		}
	}
}
