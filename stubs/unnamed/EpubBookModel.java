// Part of the plain stand-in for the EPUB text engine.
package unnamed;

import com.obderex.core.image.ZLPlainImageMap;

import java.util.ArrayList;
import java.util.HashMap;

/** An opened book: its package (book), its text as paragraphs (index) and its table of contents. */
public final class EpubBookModel {
	public final GepParser book;
	public final MutableTextIndex index;
	public final TocTree tocTree = new TocTree(null, null);
	public final ZLPlainImageMap images = new ZLPlainImageMap();
	/** Archive paths (and path#id anchors) to the paragraph they start at. */
	final HashMap anchors = new HashMap();

	public EpubBookModel(GepParser book) throws java.io.IOException {
		this.book = book;
		index = new MutableTextIndex(book.getPath(), book.language, 1024, 65536, null, null, images);
		for (Object o : book.spine) {
			String chapter = (String) o;
			anchors.put(chapter, Integer.valueOf(index.getCount()));
			HtmlParser.parse(new HtmlTextFeeder(index, chapter, anchors, images, book.getPath()), book.open(chapter));
		}
		if (book.tocPath != null) {
			XmlEvents.Elem navMap = XmlEvents.read(book.open(book.tocPath)).find("navmap");
			if (navMap != null) addPoints(navMap, tocTree);
		}
		if (!tocTree.hasChildren()) {
			// Without an NCX each chapter becomes an entry titled by its first paragraph.
			for (Object o : book.spine) {
				Integer p = (Integer) anchors.get(o);
				if (p.intValue() < index.getCount()) new TocTree(tocTree, index.cursorAt(p.intValue()).getText()).reference = new TocReference(p.intValue());
			}
		}
	}

	private void addPoints(XmlEvents.Elem parent, TocTree tree) {
		for (Object o : parent.kids) {
			XmlEvents.Elem point = (XmlEvents.Elem) o;
			if (!"navpoint".equals(point.name)) continue;
			XmlEvents.Elem label = point.find("text");
			TocTree entry = new TocTree(tree, label != null ? label.allText() : "");
			XmlEvents.Elem content = point.find("content");
			if (content != null && content.attr("src") != null) {
				String src = content.attr("src");
				String path = GepParser.resolve(book.tocPath, src);
				int hash = src.indexOf('#');
				Integer p = (Integer) anchors.get(hash >= 0 ? path + src.substring(hash) : path);
				if (p == null) p = (Integer) anchors.get(path);
				if (p != null) entry.reference = new TocReference(Math.min(p.intValue(), Math.max(0, index.getCount() - 1)));
			}
			addPoints(point, entry);
		}
	}
}
