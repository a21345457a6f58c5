/*
 * Full-screen screen with four tabs over one list: contents, bookmarks, highlights and
 * annotations, chosen by mode 0 to 3. setTab records the mode, resets the tab buttons and sets the
 * title. loadTab then fills the list for that mode, and onCreate calls them in that order. For
 * contents, loadTab finds the chapter holding the reading position, expands its ancestors and
 * scrolls to it. The context menu on a contents row toggles the node or jumps the reader there.
 */
package com.obderex.gsiepub;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.beldarex.gsiebook.GSiBaseListActivity;
import com.beldarex.gsiebook.R;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import unnamed.Annotation;
import unnamed.Bookmark;
import unnamed.Highlight;
import unnamed.TextCursor;
import unnamed.CrashHandler;
import unnamed.TreeNode;
import unnamed.ReaderApp;
import unnamed.TocFullscreenRunner;
import unnamed.TocCloseListener;
import unnamed.TocCheckAllListener;
import unnamed.TocTabClickListener;
import unnamed.BookmarkTabClickListener;
import unnamed.HighlightTabClickListener;
import unnamed.AnnotationTabClickListener;
import unnamed.AnnotationListAdapter;
import unnamed.BookmarkListAdapter;
import unnamed.TocTreeAdapter;
import unnamed.HighlightListAdapter;
import unnamed.TreeListAdapter;
import unnamed.TocTree;
import unnamed.TocReference;

public class TOCActivity extends GSiBaseListActivity
{

	public TOCActivity()
	{
		tocAdapter = null;
		bookmarks = new LinkedList();
		annotations = new LinkedList();
		highlights = new LinkedList();
		mode = 0;
		listView = null;
		emptyView = null;
		titleView = null;
		leftButton = null;
		rightButton = null;
		tocButton = null;
		bookmarkButton = null;
		markerButton = null;
		annotationButton = null;
	}

	public final void loadTab()
	{
		TreeNode chapter = null;
		ReaderApp reader = (ReaderApp)ReaderApp.getInstance();
		switch(mode)
		{
		case 0:
			emptyView.setText(R.string.GSI_NO_TOC);
			TocTree root = reader.bookModel.tocTree;
			tocAdapter = new TocTreeAdapter(this, root);
			TextCursor startCursor = reader.mainTextView.getStartCursor();
			// A cursor at the end of its paragraph counts as the next paragraph, so a chapter
			// starting there is chosen.
			int paragraphIndex = startCursor.getParagraphIndex();
			if(startCursor.isEndOfParagraph())
				paragraphIndex++;
			// find the last chapter that starts at or before the current position
			for(Iterator iterator = root.iterator(); iterator.hasNext();)
			{
				TocTree tocTree = (TocTree)iterator.next();
				// Nodes without a reference are skipped, and the loop stops at the first one past
				// the position, so the iterator must yield chapters in paragraph order.
				if(tocTree.reference == null)
					continue;
				if(tocTree.reference.paragraphIndex > paragraphIndex)
					break;
				chapter = tocTree;
			}

			TreeListAdapter treeListAdapter = tocAdapter;
			if(chapter != null)
			{
				// Marks ancestors expanded, walking up until one is already in the expanded set,
				// so the chapter's row becomes visible.
				TreeNode ancestor = chapter.parent;
				if(ancestor != null)
				{
					for(; !treeListAdapter.expanded.contains(ancestor); ancestor = ancestor.parent)
						treeListAdapter.expanded.add(ancestor);
				}

				// count the visible rows above the chapter
				int row = 0;
				// Suppose the chapter is the second child of a node that is itself second after a
				// top-level sibling counting 3 visible rows, and the chapter's first sibling
				// counts 1. The inner level adds 1 + 1 and the outer level adds 3 + 1, giving row
				// 6 and selection 5.
				for(TreeNode parent = chapter; parent.parent != null; parent = parent.parent)
				{
					List children = parent.parent.getChildren();
					Iterator iter = children.iterator();
					while(iter.hasNext())
					{
						TreeNode child = (TreeNode)iter.next();
						if(child == parent)
							break;
						row += treeListAdapter.countVisible(child);
					}
					// Counts the node itself at each level, so row is one-based; the root is
					// never counted.
					row++;
				}

				// setSelection is zero-based, hence row - 1.
				if(row > 0)
					treeListAdapter.listView.setSelection(row - 1);
			}
			// Stays null when no referenced chapter starts at or before the position, such as
			// before the first chapter.
			currentChapter = chapter;
			break;

		case 1:
			emptyView.setText(R.string.GSI_NO_BOOKMARK);
			// Each list tab reloads its items for the current book on every call; without a book
			// model the list adapter is cleared.
			if(reader.bookModel != null)
			{
				bookmarks = Bookmark.loadAll(reader.bookModel.book);
				bookmarkAdapter = new BookmarkListAdapter(this, listView, bookmarks);
			} else
			{
				listView.setAdapter(null);
			}
			break;

		case 2:
			emptyView.setText(R.string.GSI_NO_HIGHTLIGHT);
			if(reader.bookModel != null)
			{
				highlights = Highlight.loadAll(reader.bookModel.book);
				highlightAdapter = new HighlightListAdapter(this, listView, highlights);
			} else
			{
				listView.setAdapter(null);
			}
			break;

		case 3:
			emptyView.setText(R.string.GSI_NO_ANNOTE);
			if(reader.bookModel != null)
			{
				annotations = Annotation.loadAll(reader.bookModel.book);
				annotationAdapter = new AnnotationListAdapter(this, listView, annotations);
			} else
			{
				listView.setAdapter(null);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Only the mode, buttons and title change here; the list content changes when loadTab runs.
	 */
	public final void setTab(int tab)
	{
		mode = tab;
		// Every tab button is reset to its own background whichever tab is chosen.
		tocButton.setBackgroundResource(R.drawable.gsi_button10_btn);
		bookmarkButton.setBackgroundResource(R.drawable.gsi_button11_btn);
		markerButton.setBackgroundResource(R.drawable.gsi_button12_btn);
		annotationButton.setBackgroundResource(R.drawable.gsi_button13_btn);
		// Modes outside 0..3 keep the previous title.
		switch(mode)
		{
		case 0:
			titleView.setText(R.string.GSI_MENU_LIST_TITLE);
			break;
		case 1:
			titleView.setText(R.string.GSI_MENU_BOOKMARK_TITLE);
			break;

		case 2:
			titleView.setText(R.string.GSI_MENU_HIGHLIGHT_TITLE);
			break;

		case 3:
			titleView.setText(R.string.GSI_MENU_ANNOTE_TITLE);
			break;

		}
	}

	public boolean onContextItemSelected(MenuItem item)
	{
		AdapterView.AdapterContextMenuInfo adapterInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		int pos = adapterInfo.position;
		TreeListAdapter adapter = tocAdapter;
		// The menu position is passed one-based to findPosition, and the result is turned back to
		// zero-based to index the nodes array.
		int nodeIndex = adapter.findPosition(pos + 1, adapter.root) - 1;
		TreeNode treeItem = adapter.nodes[nodeIndex];
		// On a cache miss the node is fetched from the root by its one-based index and stored for
		// later lookups.
		if(treeItem == null)
		{
			treeItem = adapter.root.getNodeAt(nodeIndex + 1);
			adapter.nodes[nodeIndex] = treeItem;
		}
		// The cast requires this menu to open only on contents rows, whose nodes are TocTree.
		TocTree node = (TocTree)treeItem;
		boolean handled;
		switch(item.getItemId())
		{
		default:
			handled = super.onContextItemSelected(item);
			break;

		case 0:
			tocAdapter.toggleNode(node);
			handled = true;
			break;

		case 1:
			// A node without a reference does nothing, but the item is still reported handled.
			TocReference r = node.reference;
			if(r != null)
			{
				// The activity is finished first, then the reader jumps to the start of the
				// chapter's paragraph and redraws.
				tocAdapter.activity.finish();
				ReaderApp reader = (ReaderApp)ReaderApp.getInstance();
				reader.mainTextView.gotoPosition(r.paragraphIndex, 0, 0);
				reader.refreshView();
			}
			handled = true;
			break;
		}
		return handled;
	}

	public void onCreate(Bundle savedInstanceState)
	{
		handler = new Handler();
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		// Window flags and feature requests come before setContentView, which requestWindowFeature
		// requires.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fb_gsi_detail);
		titleView = (TextView)findViewById(R.id.beldarex_title);
		leftButton = (Button)findViewById(R.id.beldarex_btn_title_left);
		rightButton = (Button)findViewById(R.id.beldarex_btn_title_right);
		tocButton = (Button)findViewById(R.id.beldarex_btn_toc);
		bookmarkButton = (Button)findViewById(R.id.beldarex_btn_bookmark);
		markerButton = (Button)findViewById(R.id.beldarex_btn_marker);
		annotationButton = (Button)findViewById(R.id.beldarex_btn_annotation);
		listView = getListView();
		// loadTab writes its messages into the list's empty view, so the layout must supply one
		// that is a TextView.
		emptyView = (TextView)getListView().getEmptyView();
		leftButton.setOnClickListener(new TocCloseListener(this));
		rightButton.setOnClickListener(new TocCheckAllListener(this));
		tocButton.setOnClickListener(new TocTabClickListener(this));
		bookmarkButton.setOnClickListener(new BookmarkTabClickListener(this));
		markerButton.setOnClickListener(new HighlightTabClickListener(this));
		annotationButton.setOnClickListener(new AnnotationTabClickListener(this));
		// mode is still 0 from the constructor, so the screen opens on the contents tab.
		setTab(mode);
		loadTab();
	}

	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus)
			handler.postDelayed(new TocFullscreenRunner(this), 1000L);
	}

	/**
	 * Chapter found by the last contents load, or null.
	 */
	public TreeNode currentChapter;
	public BookmarkListAdapter bookmarkAdapter;
	public AnnotationListAdapter annotationAdapter;
	public HighlightListAdapter highlightAdapter;
	/**
	 * 目录载入时的适配器
	 */
	private TocTreeAdapter tocAdapter;
	private Handler handler;
	/**
	 * 书签
	 */
	public List bookmarks;
	/**
	 * 批注信息
	 */
	public List annotations;
	/**
	 * 高亮显示
	 */
	public List highlights;
	/**
	 * Selected tab: 0 contents, 1 bookmarks, 2 highlights, 3 annotations.
	 */
	public int mode;
	public ListView listView;
	private TextView emptyView;
	private TextView titleView;
	private Button leftButton;
	public Button rightButton;
	private Button tocButton;
	private Button bookmarkButton;
	private Button markerButton ;
	private Button annotationButton;
}
