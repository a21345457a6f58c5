/*
 * Shelf screen that pages between book lists with a ViewPager and drives a shared
 * ShelfPagerAdapter, reading and writing its currentPage, pageTypes, sortMode and listAdapters.
 * Opening the screen, a finished media scan or selecting a page of type 1 starts GSiSyncService
 * for the current page type and enters mode 0. setMode then decides which title buttons show and
 * which selection mode each list adapter uses. The back key in mode 3, a page scroll in mode 2 and
 * onPause return the mode to 1. Media callbacks and the sync-complete broadcast receiver are
 * registered in onResume and removed in onPause.
 */
package com.beldarex.gsiebook.shelf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.beldarex.common.GSiDataSource;
import com.beldarex.gsiebook.GSiSyncService;
import com.beldarex.gsiebook.GSieBook;
import com.beldarex.gsiebook.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

import unnamed.BookProviderConstants;
import unnamed.ShelfGridAdapter;
import unnamed.DownloadClickListener;
import unnamed.ShowSortDialogListener;
import unnamed.EnterFolderModeListener;
import unnamed.DeleteModeToggleListener;
import unnamed.ShowFolderNameDialogListener;
import unnamed.CancelFolderModeListener;
import unnamed.SortChoiceListener;
import unnamed.HideKeyboardCancelListener;
import unnamed.AddToFolderListener;
import unnamed.ShelfUpdateReceiver;
import unnamed.ShelfPagerAdapter;
import unnamed.ImageLoadTask;
import unnamed.ReceiverListener;

public class BookShelfPagerActivity extends Activity implements //Activity
ViewPager.OnPageChangeListener, //슬라이드 화면 변화 listener
ReceiverListener//리스너 기본 클래스
{

	private ViewPager pager;
	public ShelfPagerAdapter pagerAdapter;//기능 구현부
	
	public ImageButton logoButton;
	public TextView albumNameView;
	public ProgressBar titleProgress;

	/** mode
	 * 0-동기화 중 (버튼 숨김)
	 * 1-기본   
	 * 2-도서정보변경모드
	 * 3-도서삭제모드
	 */
	
	public int mode = 0;
	private boolean loaded = false;
	private ImageButton sortButton;
	private ImageButton editButton;
	private ImageButton deleteButton;
	private ImageButton cancelButton;
	private ImageButton addButton;

	/**
	 * Sets mode 1 on the given activity, which also resets both list adapters to selection mode 0.
	 */
	public static void resetMode(BookShelfPagerActivity activity)
	{
		activity.setMode(1);
	}

	private ShelfUpdateReceiver syncReceiver;

	/**
	 * Sends the current page's type to GSiSyncService as book_PageCategory, shows the title
	 * spinner and enters mode 0, which hides the edit, delete, cancel and add buttons while the
	 * sync runs.
	 */
	private void startSync()
	{
		final Intent intent = new Intent(this, GSiSyncService.class);
		intent.putExtra("book_PageCategory", pagerAdapter.pageTypes[pagerAdapter.currentPage]);
		startService(intent);
		titleProgress.setVisibility(View.VISIBLE);
		setMode(0);
	}

	/**
	 * Removes every book row whose wifi_content is "0" from the provider and clears
	 * ImageLoadTask's cache.
	 */
	@Override
	public final void onMediaEjected()//도서파일이 변경 되었을 경우
	{
		getContentResolver().delete(BookProviderConstants.booksUri, "wifi_content = ? ", new String[]{"0"});
		ImageLoadTask.clearCache();
	}

	public final void setMode(int newMode)//버튼 visible processing
	{

		// The loops assume listAdapters has at least two slots. A value outside 0 to 3 changes no
		// button but is still stored in mode.
		switch (newMode)
		{

			case 1:

				// Sort mode 4 shows the edit button in place of the delete button; either way
				// cancel and add are hidden and both adapters go back to selection mode 0.
				if (pagerAdapter.sortMode == 4)
				{
					editButton.setVisibility(View.VISIBLE);
					deleteButton.setVisibility(View.GONE);
					cancelButton.setVisibility(View.GONE);
					addButton.setVisibility(View.GONE);
					for (int i = 0; i < 2; i++)
					{
						if (pagerAdapter.listAdapters[i] != null) pagerAdapter.listAdapters[i].setSelectionMode(0);
					}
					break;
				}
				editButton.setVisibility(View.GONE);
				deleteButton.setVisibility(View.VISIBLE);
				cancelButton.setVisibility(View.GONE);
				addButton.setVisibility(View.GONE);
				for (int i = 0; i < 2; i++)
				{
					if (pagerAdapter.listAdapters[i] != null) pagerAdapter.listAdapters[i].setSelectionMode(0);
				}
				break;

			case 2:
				editButton.setVisibility(View.GONE);
				deleteButton.setVisibility(View.GONE);
				cancelButton.setVisibility(View.VISIBLE);
				addButton.setVisibility(View.VISIBLE);
				// Only the page on screen enters selection mode 1; its adapter slot can still be
				// empty, hence the null check.
				if (pagerAdapter.listAdapters[pagerAdapter.currentPage] != null)
				{
					pagerAdapter.listAdapters[pagerAdapter.currentPage].setSelectionMode(1);
				}
				Toast.makeText(getApplicationContext(), getString(R.string.GSI_TOAST_USER_DEFINE_ADD), Toast.LENGTH_SHORT).show();
				break;
			case 0:
				editButton.setVisibility(View.GONE);
				deleteButton.setVisibility(View.GONE);
				cancelButton.setVisibility(View.GONE);
				addButton.setVisibility(View.GONE);
				for (int i = 0; i < 2; i++)
				{
					if (pagerAdapter.listAdapters[i] != null) pagerAdapter.listAdapters[i].setSelectionMode(0);
				}

				break;

			// Delete mode keeps the delete button shown and puts only the current page's adapter
			// into selection mode 2.
			case 3:
				editButton.setVisibility(View.GONE);
				deleteButton.setVisibility(View.VISIBLE);
				cancelButton.setVisibility(View.GONE);
				addButton.setVisibility(View.GONE);
				
				if (pagerAdapter.listAdapters[pagerAdapter.currentPage] != null)
				{
					pagerAdapter.listAdapters[pagerAdapter.currentPage].setSelectionMode(2);
				}
				
				break;
		}
		// mode is written only after the switch, so while the buttons change it still holds the
		// previous value.
		mode = newMode;

	}
	
	@Override
	public final void onMediaScanFinished()
	{
		startSync();
	}

	/**
	 * When ShelfGridAdapter.openedPath is set, stamps that book's last_viewed column with the
	 * current epoch milliseconds and notifies observers of the books URI; the log line prints the
	 * row count and the SQL-escaped path.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		//Database Update
		if (ShelfGridAdapter.openedPath != null)
		{
			final ContentResolver cr = getContentResolver();

			final String where = "file_path=?;";
			final String[] whereArgs = new String[]{ShelfGridAdapter.openedPath};

			final ContentValues cv = new ContentValues();
			//Time updated
			final Calendar c = GregorianCalendar.getInstance();
			c.setTimeInMillis(System.currentTimeMillis());
			cv.put("last_viewed", c.getTimeInMillis());
			final int updateRows = cr.update(BookProviderConstants.booksUri,
								     cv,
								     where,
								     whereArgs);
			// Observers are notified even when updateRows is 0.
			cr.notifyChange(BookProviderConstants.booksUri, null);
			Log.d("gsiebook",updateRows + " rows updated" + DatabaseUtils.sqlEscapeString(ShelfGridAdapter.openedPath));
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, and setFeatureInt for the custom
		// title after it; Android rejects a feature request once content is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.shelf_pager_activity);

		// screen title 셋팅
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);

		//클래스는 기능 구현부 adapter 셋팅
		pagerAdapter = new ShelfPagerAdapter(this);

		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);

		//슬라이드 하기 위한 기능
		pager.setOnPageChangeListener(this);

		//titleProgress
		titleProgress = (ProgressBar) findViewById(R.id.title_progress);

		//도서새로고침 , w-disable
		logoButton = (ImageButton) findViewById(R.id.logo);
		logoButton.setEnabled(false);

		//도서새로고침
		logoButton.setOnClickListener(new DownloadClickListener(this));

		//도서 정렬
		sortButton =(ImageButton) findViewById(R.id.sortBtn);
		
		// The sort, edit, delete, add and cancel buttons all start hidden, and setMode(0) at the
		// end keeps edit, delete, add and cancel hidden during the first sync.
		sortButton.setVisibility(View.GONE);
		sortButton.setOnClickListener(new ShowSortDialogListener(this));

		//도서 편집 , 도서 list visible change
		editButton =(ImageButton)findViewById(R.id.editBtn);
		editButton.setVisibility(View.GONE);
		editButton.setOnClickListener(new EnterFolderModeListener(this));

		//도서 삭제, 도서 삭제 
		deleteButton = (ImageButton)findViewById(R.id.delBtn);
		deleteButton.setVisibility(View.GONE);
		deleteButton.setOnClickListener(new DeleteModeToggleListener(this));

		//도서추가, 사용자 폴더추가
		addButton = (ImageButton)findViewById(R.id.addBtn);
		addButton.setVisibility(View.GONE);
		addButton.setOnClickListener(new ShowFolderNameDialogListener(this));

		//도서추가 취소
		cancelButton = (ImageButton)findViewById(R.id.cancelBtn);
		cancelButton.setVisibility(View.GONE);
		cancelButton.setOnClickListener(new CancelFolderModeListener(this));

		//도서보유목록
		albumNameView = (TextView)findViewById(R.id.albumName);
		albumNameView.setVisibility(View.INVISIBLE);

		// Same steps as startSync; the adapter created above supplies the page type for its
		// currentPage.
		final Intent intent = new Intent(this, GSiSyncService.class);
		intent.putExtra("book_PageCategory", pagerAdapter.pageTypes[pagerAdapter.currentPage]);
		startService(intent);

		//show "Syncing.."
		titleProgress.setVisibility(View.VISIBLE);
		setMode(0);
	}

	/**
	 * Dialog 0 lists the R.array.bookshelfcategory entries and passes the choice to
	 * SortChoiceListener; dialog 1 asks for a name and hands its EditText to both the OK and the
	 * cancel listener. Any other id goes to the platform default.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog;
		switch (id)
		{
			case 0:
				//팝업 형식으로 listView 구현부분
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setItems(R.array.bookshelfcategory, new SortChoiceListener(this));
				dialog = builder.create();
				break;
			case 1:
				//단순 팝업 처리
				LayoutInflater factory = LayoutInflater.from(this);
				final View textEntryView = factory.inflate(R.layout.alert_dialog_text_entry, null);
				final EditText et = (EditText) textEntryView.findViewById(R.id.edittext);
				dialog = new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_info)
						.setTitle(getString(R.string.GSI_DIALOG_INPUT_TYPE)).setView(textEntryView)
							.setPositiveButton(getString(R.string.GSI_OK), new AddToFolderListener(this, et))
								.setNegativeButton(getString(R.string.GSI_CANCEL), new HideKeyboardCancelListener(this, et))
									.create();
				break;
			default:
				dialog = super.onCreateDialog(id);
				break;
		}
		return dialog;
	}

	/**
	 * Back in mode 1 while the current list is in view mode 2 reloads both adapters' root cursors,
	 * hides the album name and shows the logo, then leaves the switch to return true, consuming
	 * the key. Otherwise back is consumed in modes 0, 2 and 3 and passed to the platform in mode
	 * 1.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				//종료 설정부
				//exit
				if (mode == 1
					&& pagerAdapter.listAdapters[pagerAdapter.currentPage].getViewMode() == 2)
				{
					for (int i = 0; i < 2; i++)
					{
						if (pagerAdapter.listAdapters[i] != null) pagerAdapter.listAdapters[i].reloadRootCursor();
					}
					albumNameView.setVisibility(View.INVISIBLE);
					logoButton.setVisibility(View.VISIBLE);

					break;
				}
				switch (mode)
				{
					case 0:
						// do nothing on download-sync mode
						return true;
					case 2:
						// Mode 2 is left through the cancel button's listener rather than by
						// calling setMode directly.
						cancelButton.performClick();
						return true;
					case 3:
						setMode(1);
						return true;

					default:
						return super.onKeyDown(keyCode, event);
				}
			default:
				return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	
	//가로 슬라이드
	@Override
	public void onPageScrollStateChanged(int state)
	{
	// do nothing
	}

	//슬라이딩 하기 위한 함수.
	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels)
	{
		// Every scroll callback during mode 2 drops to mode 1, so swiping takes the current page
		// out of selection mode 1.
		if (mode == 2)
		{
			setMode(1);
		}
	}

	//슬라이딩 하기 위한 함수
	@Override
	public void onPageSelected(int position)//slideandrefresh
	{
		// currentPage must be set first, because startSync and setMode read it to pick the page
		// type and the adapter. Both adapters then reload their root cursors and the album name is
		// hidden, the same reset that back performs in view mode 2.
		pagerAdapter.currentPage = position;
		
		for (int i =0;i<2;i++)
		{
			if(pagerAdapter.listAdapters[i] != null )pagerAdapter.listAdapters[i].reloadRootCursor();
		}

		albumNameView.setVisibility(View.INVISIBLE);
		logoButton.setVisibility(View.VISIBLE);

		// page type 1 선택시 동기화
		if (pagerAdapter.pageTypes[pagerAdapter.currentPage] == 1)
		{
			// Only a page of type 1 starts a sync when selected.
			startSync();
		}
	}

	@Override
	protected void onPause()
	{

		// Undoes the registrations made in onResume, hides the spinner and forces mode 1;
		// unregisterReceiver needs the receiver registered in onResume, so the two calls must stay
		// paired.
		GSieBook.receiverHandler.unregisterListener(this);
		unregisterReceiver(syncReceiver);
		titleProgress.setVisibility(View.GONE);
		setMode(1);
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle bundle)
	{
		// Reapplies the mode that onSaveInstanceState stored under "status", updating the buttons
		// and adapters before the base restore.
		setMode(bundle.getInt("status"));
		super.onRestoreInstanceState(bundle);
	}

	@Override
	protected void onResume()
	{

		// Registers this activity as a ReceiverListener with GSieBook.receiverHandler; onPause
		// removes it.
		GSieBook.receiverHandler.registerListener(this);

		// Each resume builds a new ShelfUpdateReceiver for the sync-complete action, and the field
		// holds it for the unregister in onPause.
		syncReceiver = new ShelfUpdateReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.beldarex.gsisyncservice.synccomplete");
		registerReceiver(syncReceiver, filter);

		//여기서 화일 닫기 처리가 필요함
		GSiDataSource.CloseFile();

		// mode is normally 1 here, since onPause set it, unless onRestoreInstanceState replaced
		// it; this reapplies it to the buttons and adapters.
		setMode(mode);

		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle bundle)
	{
		// Stores mode under "status" for onRestoreInstanceState.
		bundle.putInt("status", mode);
		super.onSaveInstanceState(bundle);
	}
}
