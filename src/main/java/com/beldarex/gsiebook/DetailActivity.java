/*
 * Lists a book's table of contents, bookmarks, annotations or markers, and returns the chosen
 * entry to the caller as an activity result. onCreate reads the TOC list and book id from the
 * launching intent, wires the title and tab buttons to listener objects, and creates the BookStore
 * helper. resetList puts the screen into mode 0 showing the TOC. A tap either finishes with the
 * item for the current mode or, while the adapter is in selection mode, toggles that item's check.
 * The database is closed in onPause and reopened in onResume.
 */
package com.beldarex.gsiebook;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.beldarex.gsiebook.lib.MarkResult;

import java.util.ArrayList;

import unnamed.AnnotationMenuClickListener;
import unnamed.BookStore;
import unnamed.DetailTocClickListener;
import unnamed.DetailAdapter;
import unnamed.DetailBookmarkClickListener;
import unnamed.DetailFinishListener;
import unnamed.DetailFullscreenRunnable;
import unnamed.DetailTitleRightListener;
import unnamed.HighlightMenuClickListener;

public class DetailActivity extends GSiBaseListActivity {

	private ArrayList<Parcelable> tocList = null;
	public ArrayList bookmarkList = null;
	public ArrayList annotationList = null;
	public ArrayList markList = null;

	public DetailAdapter adapter = null;

	/**
	 * Chooses which list a tap reads: 0 is the TOC, 1 is bookmarks, 2 is annotations and 3 is
	 * markers.
	 */
	public int mode = 0;

	public BookStore dbHelper = null;
	public String bookId= null;

	public String bookTitle= null;


	private Button titleLeftButton = null;
	public Button titleRightButton = null;
	public Button tocButton = null;
	public Button bookmarkButton = null;
	public Button markerButton = null;
	public Button annotationButton = null;

	public TextView emptyView = null;
	public TextView titleView = null;

	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		handler = new Handler();

		setContentView(R.layout.gsi_detail);
		titleView = (TextView) this.findViewById(R.id.beldarex_title);
		emptyView = (TextView) this.getListView().getEmptyView();

		titleLeftButton = (Button) findViewById(R.id.beldarex_btn_title_left);
		titleLeftButton.setOnClickListener(new DetailFinishListener(this));
		titleRightButton = (Button) findViewById(R.id.beldarex_btn_title_right);
		titleRightButton.setOnClickListener(new DetailTitleRightListener(this));


		tocButton = (Button) findViewById(R.id.beldarex_btn_toc);
		tocButton.setOnClickListener(new DetailTocClickListener(this));
		bookmarkButton = (Button) findViewById(R.id.beldarex_btn_bookmark);
		bookmarkButton.setOnClickListener(new DetailBookmarkClickListener(this));
		markerButton = (Button) findViewById(R.id.beldarex_btn_marker);
		markerButton.setOnClickListener(new HighlightMenuClickListener(this));
		annotationButton = (Button) findViewById(R.id.beldarex_btn_annotation);
		annotationButton.setOnClickListener(new AnnotationMenuClickListener(this));

		dbHelper = new BookStore(getApplicationContext());

		Intent intent = getIntent();
		tocList = intent != null ? intent.getExtras().getParcelableArrayList("TOC")
				: null;

		bookId = intent.getExtras().getString("bookid");

		bookTitle = intent.getStringExtra("book_title");

		// The adapter starts with the TOC, and resetList then sets the matching title, empty text
		// and button images.
		adapter = new DetailAdapter(this, tocList);
		this.getListView().setAdapter(adapter);

		resetList();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		if(adapter.selectionMode == false){

			Intent intent = new Intent();
			Bundle extras = new Bundle();

			switch(mode){
			case 0 :

				intent.setClass(this, RendererActivity.class);
				extras.putParcelable("TOC", tocList.get(position));
				intent.putExtras(extras);

				setResult(0, intent);
				finish();

				break;
			case 1 :

				intent.setClass(this, RendererActivity.class);
				extras.putParcelable("bookmark", (Parcelable) bookmarkList.get(position));
				intent.putExtras(extras);

				setResult(1, intent);
				finish();
				break;
			case 2 :

				intent.setClass(this, RendererActivity.class);
				extras.putParcelable("annotation", (Parcelable) annotationList.get(position));
				intent.putExtras(extras);

				setResult(3, intent);
				finish();
				break;

			case 3 :

				intent.setClass(this, RendererActivity.class);

				// For markers only the page number is returned, as an int extra, not the whole
				// item.
				extras.putInt("marker", ((MarkResult) markList.get(position)).page);
				intent.putExtras(extras);

				setResult(2, intent);
				finish();

				break;
			}
		}else{
			// toggle the item's checked state
			SparseBooleanArray array = adapter.checkedItems;
			// The default of false means the first tap checks an unchecked item and a second tap
			// unchecks it.
			array.put(position, !array.get(position, false));
			adapter.checkedItems = array;
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Returns to TOC mode. It leaves selection mode, clears all checks, hides the right title
	 * button and restores every tab button's default image.
	 */
	public final void resetList(){

		titleView.setText(R.string.GSI_MENU_LIST_TITLE);
		adapter.selectionMode = false;
		adapter.checkedItems.clear();
		titleRightButton.setVisibility(View.INVISIBLE);
		emptyView.setText(R.string.GSI_NO_TOC);
		this.mode = 0;
		adapter.setItems(tocList);
		tocButton.setBackgroundResource(R.drawable.gsi_button10_btn);
		bookmarkButton.setBackgroundResource(R.drawable.gsi_button11_btn);
		markerButton.setBackgroundResource(R.drawable.gsi_button12_btn);
		annotationButton.setBackgroundResource(R.drawable.gsi_button13_btn);

		this.adapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The null check prevents a double close, and nulling the field tells onResume to reopen.
		if(this.dbHelper.database != null){
			this.dbHelper.database.close();
			this.dbHelper.openHelper.close();
			this.dbHelper.database = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reopens the database as writable whenever it was closed by onPause.
		if(this.dbHelper.database == null){
			this.dbHelper.database = this.dbHelper.openHelper.getWritableDatabase();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);
		if(hasFocus){
			// Runs the runnable 1000 ms after each time the window regains focus.
			handler.postDelayed(new DetailFullscreenRunnable(this), 1000);
		}
	}
}
