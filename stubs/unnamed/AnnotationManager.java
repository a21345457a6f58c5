// Part of the plain stand-in for the EPUB text engine.
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.StyleSpan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The text view of the reader. It lays the paragraphs out into pages (StaticLayout at the font
 * size of AppContext and the size it is painted at), paints and turns them, and keeps the marks
 * (bookmarks, highlights drawn underlined, annotations), the drag selection and the search.
 */
public class AnnotationManager extends BookController {
	final ReaderApp app;
	public GepParser book;
	IndexView index;
	/** Where each page starts: {paragraph, char offset}. */
	private final ArrayList pages = new ArrayList();
	/** Per paragraph: its StaticLayout, or the Bitmap of an image paragraph. */
	private final HashMap blocks = new HashMap();
	private final TextPaint[] paints = new TextPaint[2];
	private int width, height, fontSize, page = -1;
	/** Where the current page starts; kept when the pages are laid out anew. */
	private int paragraph, offset;
	private int reportedParagraph = -1, reportedOffset = -1;
	private final LayoutView[] views = new LayoutView[3];
	private SelectionPoint highlightStart, highlightEnd;
	private ReaderMark selectedUnderline;
	private List[] marks = new List[3];
	private String searchText;
	private int pressX;

	AnnotationManager(ReaderApp app) {
		this.app = app;
	}

	public void setBook(GepParser book) {
		this.book = book;
		marks = new List[3];
	}

	public synchronized void setIndex(IndexView index) {
		this.index = index;
		paragraph = offset = 0;
		clearCaches();
	}

	/** Drops the layout (it is made again at the next paint) and the cached marks. */
	public synchronized void clearCaches() {
		pages.clear();
		blocks.clear();
		page = -1;
		marks = new List[3];
	}

	private int count() {
		return index == null ? 0 : index.getCount();
	}

	private int margin() {
		return Math.max(8, fontSize);
	}

	private TextPaint paint(boolean heading) {
		int i = heading ? 1 : 0;
		if (paints[i] == null || paints[i].getTextSize() != fontSize * (heading ? 1.3f : 1f)) {
			paints[i] = new TextPaint(Paint.ANTI_ALIAS_FLAG);
			paints[i].setTextSize(fontSize * (heading ? 1.3f : 1f));
			if (heading) paints[i].setTypeface(Typeface.DEFAULT_BOLD);
		}
		return paints[i];
	}

	/** The StaticLayout of a text paragraph, or the Bitmap of an image paragraph. */
	private Object block(int p) {
		Object b = blocks.get(Integer.valueOf(p));
		if (b != null) return b;
		EntryCursor paragraph = index.cursorAt(p);
		SpannableStringBuilder text = new SpannableStringBuilder();
		int style = 0, from = 0;
		for (CursorState c = paragraph.iterator(); c.hasMore();) {
			c.advance();
			if (c.getTag() == 2) {
				BitmapImageData data = ImageManager.getInstance().getImageData(c.getLink().getImage());
				b = data != null ? data.getBitmap() : null;
			} else if (c.getTag() == 3) {
				setStyle(text, style, from);
				style = c.getFlags();
				from = text.length();
			} else if (c.getTag() == 1) {
				text.append(new String(c.getChars(), c.getCharStart(), c.getCharEnd()));
			}
		}
		setStyle(text, style, from);
		if (b == null) {
			b = new StaticLayout(text, paint(paragraph.getKindByte() == 1), Math.max(1, width - 2 * margin()),
					Layout.Alignment.ALIGN_NORMAL, 1.1f, 0, false);
		}
		blocks.put(Integer.valueOf(p), b);
		return b;
	}

	private static void setStyle(SpannableStringBuilder text, int style, int from) {
		int s = (style & 3) == 3 ? Typeface.BOLD_ITALIC : (style & 1) != 0 ? Typeface.BOLD : (style & 2) != 0 ? Typeface.ITALIC : 0;
		if (s != 0 && text.length() > from) text.setSpan(new StyleSpan(s), from, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/** The box an image takes: its size, shrunk to fit the text width and the page height. */
	private Rect imageBox(Bitmap bitmap, int y) {
		int w = width - 2 * margin(), h = height - 2 * margin();
		float scale = Math.min(1f, Math.min(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight()));
		int bw = Math.max(1, (int) (bitmap.getWidth() * scale)), bh = Math.max(1, (int) (bitmap.getHeight() * scale));
		int left = margin() + (w - bw) / 2;
		return new Rect(left, y, left + bw, y + bh);
	}

	/** Lays the book out into pages for a width x height page when not done for it yet. */
	private boolean layout(int w, int h) {
		int size = AppContext.getInstance().getBaseStyle().fontSizeOption.getValue();
		if (w <= 0 || h <= 0) return false;
		if (w != width || h != height || size != fontSize) {
			width = w;
			height = h;
			fontSize = size;
			clearCaches();
		}
		if (page >= 0) return true;
		pages.clear();
		pages.add(new int[] {0, 0});
		int available = h - 2 * margin(), y = 0;
		for (int p = 0; p < count(); p++) {
			Object b = block(p);
			if (b instanceof Layout) {
				Layout l = (Layout) b;
				for (int i = 0; i < l.getLineCount(); i++) {
					int lh = l.getLineBottom(i) - l.getLineTop(i);
					if (y + lh > available && y > 0) {
						pages.add(new int[] {p, l.getLineStart(i)});
						y = 0;
					}
					y += lh;
				}
			} else {
				int ih = imageBox((Bitmap) b, 0).height();
				if (y + ih > available && y > 0) {
					pages.add(new int[] {p, 0});
					y = 0;
				}
				y += ih;
			}
			y += fontSize / 2;
		}
		page = pageOf(paragraph, offset);
		return true;
	}

	private int pageOf(int p, int off) {
		int k = 0;
		for (int i = 0; i < pages.size(); i++) {
			int[] s = (int[]) pages.get(i);
			if (s[0] < p || (s[0] == p && s[1] <= off)) k = i;
			else break;
		}
		return k;
	}

	private boolean laidOut() {
		return page >= 0 || layout(width, height);
	}

	private void setPage(int k) {
		page = Math.max(0, Math.min(k, pages.size() - 1));
		int[] s = (int[]) pages.get(page);
		paragraph = s[0];
		offset = s[1];
	}

	private int color(RgbColor c) {
		return Color.rgb(c.red, c.green, c.blue);
	}

	private int background(ColorSchemeRegistry scheme) {
		String[] names = {"paper", "sepia", "linen", "sky", "mint"};
		int[] colors = {0xFFFDF8EC, 0xFFF1E3C6, 0xFFF5EEE2, 0xFFE3EEF8, 0xFFE4F3E8};
		String wallpaper = scheme.wallpaperOption.getValue();
		for (int i = 0; i < names.length; i++) if (names[i].equalsIgnoreCase(wallpaper)) return colors[i];
		return color(scheme.backgroundOption.getValue());
	}

	public synchronized void paint(Canvas canvas, PageIndex pageIndex) {
		ColorSchemeRegistry scheme = app.getColorProfile();
		canvas.drawColor(background(scheme));
		LayoutView view = new LayoutView();
		views[pageIndex.ordinal()] = view;
		if (count() == 0 || !layout(canvas.getWidth(), canvas.getHeight())) return;
		int k = page + (pageIndex == PageIndex.next ? 1 : pageIndex == PageIndex.previous ? -1 : 0);
		if (k < 0 || k >= pages.size()) return;
		int[] s = (int[]) pages.get(k);
		int[] e = k + 1 < pages.size() ? (int[]) pages.get(k + 1) : new int[] {count(), 0};
		int textColor = color(scheme.textColorOption.getValue());
		int y = margin();
		for (int p = s[0]; p < count() && (p < e[0] || (p == e[0] && e[1] > 0)); p++) {
			Object b = block(p);
			if (b instanceof Layout) {
				Layout l = (Layout) b;
				int from = p == s[0] ? l.getLineForOffset(s[1]) : 0;
				int to = p == e[0] ? l.getLineForOffset(e[1]) : l.getLineCount();
				if (to <= from) continue;
				int top = l.getLineTop(from);
				l.getPaint().setColor(textColor);
				canvas.save();
				canvas.translate(margin(), y - top);
				canvas.clipRect(0, top, l.getWidth(), l.getLineBottom(to - 1));
				l.draw(canvas);
				canvas.restore();
				addWords(view, p, l, from, to, y - top);
				y += l.getLineBottom(to - 1) - top;
			} else {
				Rect box = imageBox((Bitmap) b, y);
				canvas.drawBitmap((Bitmap) b, null, box, null);
				LinkEntry link = imageLink(p);
				view.add(new LayoutItem(p, 0, 0, 1, false, false, false, Style.PLAIN,
						new ObjectMarker(link != null ? link.getImage() : null), box.left, box.right, box.top, box.bottom));
				y = box.bottom;
			}
			y += fontSize / 2;
		}
		paintMarks(canvas, view, scheme);
	}

	private LinkEntry imageLink(int p) {
		for (CursorState c = index.cursorAt(p).iterator(); c.hasMore();) {
			c.advance();
			if (c.getTag() == 2) return c.getLink();
		}
		return null;
	}

	/** Adds one area per word of lines from..to-1 of paragraph p, moved down by dy. */
	private void addWords(LayoutView view, int p, Layout l, int from, int to, int dy) {
		char[] chars = l.getText().toString().toCharArray();
		for (int line = from; line < to; line++) {
			int end = l.getLineEnd(line);
			int top = l.getLineTop(line) + dy, bottom = l.getLineBottom(line) + dy;
			for (int a = l.getLineStart(line); a < end;) {
				while (a < end && Character.isWhitespace(chars[a])) a++;
				int b = a;
				while (b < end && !Character.isWhitespace(chars[b])) b++;
				if (b > a) {
					int x0 = margin() + (int) l.getPrimaryHorizontal(a);
					int x1 = margin() + (int) (b < end ? l.getPrimaryHorizontal(b) : l.getLineRight(line));
					view.add(new LayoutItem(p, 0, a, b - a, false, false, false, Style.PLAIN, new TextMarker(chars, a, b - a),
							x0, Math.max(x1, x0 + 1), top, bottom));
				}
				a = b;
			}
		}
	}

	private void paintMarks(Canvas canvas, LayoutView view, ColorSchemeRegistry scheme) {
		Paint line = new Paint();
		line.setColor(color(scheme.lineColorOption.getValue()));
		line.setStrokeWidth(Math.max(2, fontSize / 10));
		for (Object o : marks(ReaderMark.HIGHLIGHT)) {
			ReaderMark m = (ReaderMark) o;
			List areas = view.areasOf(LayoutView.range(new SelectionPoint(m.paragraph, m.offset), new SelectionPoint(m.endParagraph, m.endOffset)));
			for (Object a : areas) {
				LayoutItem i = (LayoutItem) a;
				canvas.drawLine(i.left, i.bottom - 1, i.right, i.bottom - 1, line);
			}
		}
		Paint fill = new Paint();
		SelectionPoint from = selectionFrom(), to = selectionTo();
		if (from != null && to != null) {
			fill.setColor(0x5533B5E5);
			fillAreas(canvas, view.areasOf(LayoutView.range(from, to)), fill);
		}
		SearchMatch hit = index.getCurrent();
		if (hit != null) {
			fill.setColor(0x66FFD600);
			fillAreas(canvas, view.areasOf(LayoutView.range(new SelectionPoint(hit.entry, hit.offset),
					new SelectionPoint(hit.entry, hit.offset + hit.length))), fill);
		}
	}

	private static void fillAreas(Canvas canvas, List areas, Paint paint) {
		for (Object a : areas) {
			LayoutItem i = (LayoutItem) a;
			canvas.drawRect(i.left, i.top, i.right, i.bottom, paint);
		}
	}

	/** The marks of a kind (ReaderMark.BOOKMARK, HIGHLIGHT, ANNOTATION) in the open book. */
	List marks(int kind) {
		if (marks[kind] == null) {
			marks[kind] = book == null ? Collections.EMPTY_LIST
					: kind == ReaderMark.BOOKMARK ? Bookmark.loadAll(book) : kind == ReaderMark.HIGHLIGHT ? Highlight.loadAll(book) : Annotation.loadAll(book);
		}
		return marks[kind];
	}

	/** True when (p, off) lies on the current page. */
	private boolean onPage(int p, int off) {
		if (!laidOut() || pages.isEmpty()) return false;
		int[] s = (int[]) pages.get(page);
		int[] e = page + 1 < pages.size() ? (int[]) pages.get(page + 1) : new int[] {Integer.MAX_VALUE, 0};
		return (p > s[0] || (p == s[0] && off >= s[1])) && (p < e[0] || (p == e[0] && off < e[1]));
	}

	private ReaderMark markOnPage(int kind) {
		for (Object o : marks(kind)) {
			ReaderMark m = (ReaderMark) o;
			if (onPage(m.paragraph, m.offset)) return m;
		}
		return null;
	}

	public boolean isPageMarked() {
		return markOnPage(ReaderMark.BOOKMARK) != null;
	}

	public boolean hasNote() {
		return markOnPage(ReaderMark.ANNOTATION) != null;
	}

	/** The first words of the current page, as the title of a mark made there. */
	private String pageText() {
		if (count() == 0) return "";
		String t = index.cursorAt(Math.min(paragraph, count() - 1)).getText();
		t = t.substring(Math.min(offset, t.length())).trim();
		return t.length() > 40 ? t.substring(0, 40) : t;
	}

	private void keep(ReaderMark mark, String text) {
		mark.bookId = book.getId();
		mark.paragraph = mark.endParagraph = paragraph;
		mark.offset = mark.endOffset = offset;
		mark.title = pageText();
		mark.text = text;
		mark.save();
		marks = new List[3];
	}

	/** Marks the current page. */
	public void addBookmark() {
		if (book != null && !isPageMarked()) keep(new Bookmark(), null);
	}

	public void removeBookmark() {
		for (ReaderMark m; (m = markOnPage(ReaderMark.BOOKMARK)) != null; marks = new List[3]) m.delete();
	}

	/** Keeps a note at the current page. */
	public void addAnnotation(String text) {
		if (book != null) keep(new Annotation(), text);
	}

	/** The annotation on the current page, or null. */
	public Annotation getCurrentAnnotation() {
		return (Annotation) markOnPage(ReaderMark.ANNOTATION);
	}

	public boolean hasSelectedAnnotation() {
		return getCurrentAnnotation() != null;
	}

	public void removeSelectedAnnotation() {
		Annotation a = getCurrentAnnotation();
		if (a != null) a.delete();
		marks = new List[3];
	}

	/** The word (or image) of the current page nearest (x, y), or null. */
	private LayoutNode nodeAt(int x, int y, NodeFilter filter) {
		LayoutView view = views[PageIndex.current.ordinal()];
		return view == null ? null : view.nodeAt(x, y, filter == NodeFilter.IMAGE ? 0 : Math.max(8, fontSize), filter);
	}

	/** The image shown at (x, y), or null. */
	public BookImage imageAt(int x, int y) {
		LayoutNode node = nodeAt(x, y, NodeFilter.IMAGE);
		return node == null ? null : ((ObjectMarker) node.first().value).image;
	}

	/** Selects the highlight under (x, y) for deleteUnderline; false when there is none. */
	public boolean selectUnderlineAt(int x, int y) {
		selectedUnderline = null;
		LayoutNode node = nodeAt(x, y, NodeFilter.TEXT);
		if (node == null) return false;
		LayoutItem word = node.first();
		for (Object o : marks(ReaderMark.HIGHLIGHT)) {
			ReaderMark m = (ReaderMark) o;
			SelectionPoint at = new SelectionPoint(word.getWidth(), word.getDepth());
			if (at.compare(new SelectionPoint(m.paragraph, m.offset)) >= 0 && at.compare(new SelectionPoint(m.endParagraph, m.endOffset)) < 0) {
				selectedUnderline = m;
			}
		}
		return selectedUnderline != null;
	}

	/** Deletes the highlight selectUnderlineAt found. */
	public void deleteUnderline() {
		if (selectedUnderline != null) selectedUnderline.delete();
		selectedUnderline = null;
		marks = new List[3];
		app.refreshView();
	}

	// drag selection (touch mode 2)

	public void startHighlight(int x, int y) {
		LayoutNode node = nodeAt(x, y, NodeFilter.TEXT);
		if (node == null) return;
		LayoutItem word = node.first();
		highlightStart = new SelectionPoint(word.getWidth(), word.getDepth());
		highlightEnd = new SelectionPoint(word.getWidth(), word.getDepth() + ((TextMarker) word.value).length);
		app.refreshView();
	}

	public void onFingerMoveAfterLongPress(int x, int y) {
		if (highlightStart == null) return;
		LayoutNode node = nodeAt(x, y, NodeFilter.TEXT);
		if (node == null) return;
		LayoutItem word = node.first();
		SelectionPoint at = new SelectionPoint(word.getWidth(), word.getDepth());
		highlightEnd = at.compare(highlightStart) < 0 ? at : new SelectionPoint(word.getWidth(), word.getDepth() + ((TextMarker) word.value).length);
		app.refreshView();
	}

	public SelectionPoint getHighlightStart() {
		return highlightStart;
	}

	public SelectionPoint getHighlightEnd() {
		return highlightEnd;
	}

	SelectionPoint selectionFrom() {
		return highlightStart == null || highlightEnd == null ? null : highlightStart.compare(highlightEnd) <= 0 ? highlightStart : highlightEnd;
	}

	SelectionPoint selectionTo() {
		return highlightStart == null || highlightEnd == null ? null : highlightStart.compare(highlightEnd) <= 0 ? highlightEnd : highlightStart;
	}

	/** True when the range was set by a SelectionBuilder rather than by the drag. */
	public boolean isRangeSet() {
		return false;
	}

	/** The paragraph the selection starts in. */
	public IndexCursor getParagraph() {
		SelectionPoint from = selectionFrom();
		return (IndexCursor) index.cursorAt(from != null ? from.paragraph : paragraph);
	}

	/** The selection within its first paragraph. */
	public TextRegion getTextRegion() {
		SelectionPoint from = selectionFrom(), to = selectionTo();
		IndexCursor element = getParagraph();
		if (from == null) return new TextRegion(element, offset, offset);
		return new TextRegion(element, from.offset, to.paragraph == from.paragraph ? to.offset : element.getText().length());
	}

	public void clearHighlight() {
		highlightStart = highlightEnd = null;
	}

	/** Ends a drag selection: the pages are painted again with the marks as now kept. */
	public void finishHighlight() {
		marks = new List[3];
		app.refreshView();
	}

	/** Drops the drag selection and the selected underline. */
	public void reset() {
		clearHighlight();
		selectedUnderline = null;
		app.refreshView();
	}

	/** Opens the reader's menu. */
	public void showPanel() {
		app.runAction("menu");
	}

	// search

	/** Finds text in the whole book and goes to the first hit after the current page start; gives the number of hits. */
	public int search(String text) {
		searchText = text;
		if (index == null || text == null || text.length() == 0) return 0;
		int hits = index.search(text, 0, count());
		SearchMatch first = hits == 0 ? null : index.seekNext(new SearchMatch(paragraph, offset - 1, 0, ""));
		if (first == null && hits > 0) first = (SearchMatch) index.getMatches().get(0);
		if (first != null) gotoSearchResult(first);
		return hits;
	}

	public String getSearchText() {
		return searchText;
	}

	public List getSearchResults() {
		return index == null ? Collections.EMPTY_LIST : index.getMatches();
	}

	public boolean findNext() {
		SearchMatch current = index.getCurrent();
		SearchMatch next = index.seekNext(current != null ? current : new SearchMatch(paragraph, offset - 1, 0, ""));
		if (next != null) gotoSearchResult(next);
		return next != null;
	}

	public boolean findPrevious() {
		SearchMatch current = index.getCurrent();
		SearchMatch previous = index.seekPrevious(current != null ? current : new SearchMatch(paragraph, offset, 0, ""));
		if (previous != null) gotoSearchResult(previous);
		return previous != null;
	}

	public void gotoSearchResult(SearchMatch result) {
		index.setCurrent(result);
		gotoPosition(result.entry, 0, result.offset);
		app.refreshView();
	}

	public void clearFindResults() {
		if (index != null) {
			index.clearMatches();
			index.setCurrent(null);
		}
		app.refreshView();
	}

	// place and progress

	public synchronized void gotoPosition(int p, int element, int charIndex) {
		paragraph = Math.max(0, Math.min(p, Math.max(0, count() - 1)));
		offset = Math.max(0, charIndex);
		if (page >= 0) page = pageOf(paragraph, offset);
	}

	/** Goes to page number (1 to the page count). */
	public void gotoPage(int number) {
		if (!laidOut()) return;
		setPage(number - 1);
		app.refreshView();
	}

	/** Turns to the next or previous page, animated when the widget can. */
	public void turnPage(boolean forward) {
		PageIndex target = forward ? PageIndex.next : PageIndex.previous;
		if (!canScrollTo(target)) return;
		PageView widget = app.getViewWidget();
		if (widget == null || !widget.goToPage(target, Direction.rightToLeft, speed())) {
			prepareScroll(target);
			app.refreshView();
		}
	}

	private int speed() {
		return PageEffectRegistry.getInstance().animationSpeedOption.getValue();
	}

	public TextCursor getStartCursor() {
		boolean end = count() > 0 && offset >= index.cursorAt(Math.min(paragraph, count() - 1)).getText().length();
		return new TextCursor(paragraph, offset, end);
	}

	/** Page i of n (both from 1); 1 of 1 before the first layout. */
	public synchronized PageProgress getPageProgress() {
		if (!laidOut()) return new PageProgress(1, 1);
		return new PageProgress(page + 1, pages.size());
	}

	/** True once after each move to another page. */
	boolean takePageChange() {
		if (reportedParagraph == paragraph && reportedOffset == offset) return false;
		reportedParagraph = paragraph;
		reportedOffset = offset;
		return true;
	}

	// BookController

	public PageInfo getPageInfo() {
		return null;
	}

	public synchronized boolean canScrollTo(PageIndex pageIndex) {
		if (pageIndex == PageIndex.current) return true;
		if (!laidOut()) return false;
		return pageIndex == PageIndex.next ? page + 1 < pages.size() : page > 0;
	}

	public synchronized void prepareScroll(PageIndex pageIndex) {
		if (pageIndex == PageIndex.current || !laidOut()) return;
		boolean forward = pageIndex == PageIndex.next;
		setPage(page + (forward ? 1 : -1));
		// the areas of the page turned to are now those of the current page
		views[forward ? 0 : 2] = views[1];
		views[1] = views[forward ? 2 : 0];
		views[forward ? 2 : 0] = null;
	}

	public PageTurnEffect getPageTurnEffect() {
		return PageEffectRegistry.getInstance().pageTurnOption.getValue();
	}

	public boolean isScrollEnabled() {
		return false;
	}

	public int getPageHeight(PageIndex pageIndex) {
		return height;
	}

	public int getPageOffset(PageIndex pageIndex) {
		return Math.max(0, page + (pageIndex == PageIndex.next ? 1 : pageIndex == PageIndex.previous ? -1 : 0)) * height;
	}

	public int getTotalHeight() {
		return pages.size() * height;
	}

	public boolean isDoubleTapSupported() {
		return false;
	}

	public void onFingerPress(int x, int y) {
		pressX = x;
		PageView widget = app.getViewWidget();
		if (widget != null) widget.startScroll(x, y, Direction.rightToLeft);
	}

	public void onFingerMove(int x, int y) {
		PageView widget = app.getViewWidget();
		if (widget != null) widget.dragTo(x, y);
	}

	public void onFingerRelease(int x, int y) {
		PageView widget = app.getViewWidget();
		if (widget == null) return;
		PageIndex target = x < pressX ? PageIndex.next : PageIndex.previous;
		if (!widget.tryDragTo(x, y) || !widget.goToPage(target, x, y, Direction.rightToLeft, speed())) widget.repaint();
	}

	/** A tap on an image opens it (action processHyperlink); else the left third turns back, the right third forward, the middle opens the menu. */
	public void onFingerSingleTap(int x, int y) {
		if (imageAt(x, y) != null) app.runAction("processHyperlink", Integer.valueOf(x), Integer.valueOf(y));
		else if (x < width / 3) turnPage(false);
		else if (x > width * 2 / 3) turnPage(true);
		else showPanel();
	}

	public void onFingerDoubleTap(int x, int y) {
		onFingerSingleTap(x, y);
	}
}
