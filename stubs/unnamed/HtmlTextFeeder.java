// Part of the plain stand-in for the EPUB text engine.
package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Map;

/**
 * The HtmlHandler that feeds one XHTML chapter into the book's text index: block tags make
 * paragraphs (kind 0 text, 1 heading), b/strong and i/em set style bits 1 and 2 (control records),
 * an img makes an image paragraph (kind 2). Ids map to the paragraph they precede.
 */
final class HtmlTextFeeder implements HtmlHandler {
	private final MutableTextIndex index;
	private final String chapter;
	private final Map anchors;
	private final Map images;
	private final String bookPath;
	private final StringBuilder text = new StringBuilder();
	/** Pairs of (offset in text, style bits) where the style changes. */
	private final ArrayList styles = new ArrayList();
	private final ArrayList ids = new ArrayList();
	private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
	private int skip, bold, italic, heading;

	HtmlTextFeeder(MutableTextIndex index, String chapter, Map anchors, Map images, String bookPath) {
		this.index = index;
		this.chapter = chapter;
		this.anchors = anchors;
		this.images = images;
		this.bookPath = bookPath;
	}

	private static boolean isBlock(String n) {
		return ",p,div,li,tr,blockquote,pre,section,article,dd,dt,table,ul,ol,body,h1,h2,h3,h4,h5,h6,br,hr,".contains("," + n + ",");
	}

	private void append(String s) {
		int bits = (bold > 0 ? 1 : 0) | (italic > 0 ? 2 : 0);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (Character.isWhitespace(c) && c != '\u00a0') {
				if (text.length() == 0 || text.charAt(text.length() - 1) == ' ') continue;
				c = ' ';
			}
			int last = styles.isEmpty() ? 0 : ((int[]) styles.get(styles.size() - 1))[1];
			if (bits != last || styles.isEmpty()) styles.add(new int[] {text.length(), bits});
			text.append(c);
		}
	}

	private void flush() {
		if (pending.size() > 0) {
			if (skip == 0) append(XmlEvents.utf8(pending));
			pending.reset();
		}
	}

	private void endParagraph() {
		flush();
		int length = text.length();
		while (length > 0 && text.charAt(length - 1) == ' ') length--;
		if (length == 0) return;
		index.beginEntry((byte) (heading > 0 ? 1 : 0));
		char[] chars = text.toString().toCharArray();
		for (int i = 0; i < styles.size(); i++) {
			int[] s = (int[]) styles.get(i);
			int end = i + 1 < styles.size() ? ((int[]) styles.get(i + 1))[0] : length;
			if (s[0] >= length) break;
			index.writeStyle((byte) s[1], true);
			index.writeChars(chars, s[0], Math.min(end, length) - s[0]);
		}
		mapIds();
		text.setLength(0);
		styles.clear();
	}

	private void mapIds() {
		for (Object id : ids) anchors.put(chapter + "#" + id, Integer.valueOf(index.getCount() - 1));
		ids.clear();
	}

	public void startDocument() {
	}

	public void endDocument() {
		endParagraph();
		int next = index.getCount();
		for (Object id : ids) anchors.put(chapter + "#" + id, Integer.valueOf(next));
	}

	public void startElement(String name, int offset, TagAttributes attributes) {
		String n = XmlEvents.localName(name);
		if (isBlock(n)) endParagraph();
		else flush();
		String id = attributes.getValue("id");
		if (id != null) ids.add(id);
		if ("head".equals(n) || "script".equals(n) || "style".equals(n)) skip++;
		else if ("b".equals(n) || "strong".equals(n)) bold++;
		else if ("i".equals(n) || "em".equals(n)) italic++;
		else if (n.length() == 2 && n.charAt(0) == 'h' && Character.isDigit(n.charAt(1))) heading++;
		else if (("img".equals(n) || "image".equals(n)) && skip == 0) {
			String src = attributes.getValue("src") != null ? attributes.getValue("src") : attributes.getValue("href");
			if (src != null) {
				endParagraph();
				String path = GepParser.resolve(chapter, src);
				images.put(path, new FileImage(MimeType.IMAGE, BookHost.fromPath(bookPath + ":" + path), 0, -1));
				index.beginEntry((byte) 2);
				index.writeImage(path, (short) 0, false);
				mapIds();
			}
		}
	}

	public void endElement(String name) {
		String n = XmlEvents.localName(name);
		if (isBlock(n)) endParagraph();
		else flush();
		if ("head".equals(n) || "script".equals(n) || "style".equals(n)) skip = Math.max(0, skip - 1);
		else if ("b".equals(n) || "strong".equals(n)) bold = Math.max(0, bold - 1);
		else if ("i".equals(n) || "em".equals(n)) italic = Math.max(0, italic - 1);
		else if (n.length() == 2 && n.charAt(0) == 'h' && Character.isDigit(n.charAt(1))) heading = Math.max(0, heading - 1);
	}

	public void entity(String name) {
		flush();
		if (skip == 0) append(XmlEvents.entityText(name));
	}

	public void characters(byte[] buffer, int offset, int length) {
		if (length > 0) pending.write(buffer, offset, length);
	}
}
