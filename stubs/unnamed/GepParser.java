// Part of the plain stand-in for the EPUB text engine.
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * An EPUB (or protected .gep) book: META-INF/container.xml leads to the OPF package, which gives the
 * metadata, the manifest, the spine (chapters in reading order) and the NCX table of contents.
 */
public final class GepParser {
	/** The host the book was read from; host.parser is this book. */
	public final BookHost host;
	public String title, author, translator, language, publisher, date, description, identifier;
	public String opfPath, tocPath;
	public final ArrayList spine = new ArrayList();
	final HashMap manifest = new HashMap();

	private GepParser(BookHost host) {
		this.host = host;
		host.parser = this;
	}

	/** Reads the book's package; null when the file is no readable EPUB. */
	public static GepParser parse(BookHost host) {
		if (host == null) return null;
		GepParser book = new GepParser(host);
		try {
			book.readPackage();
			return book;
		} catch (Exception e) {
			host.parser = null;
			return null;
		}
	}

	public InputStream open(String entry) throws IOException {
		return host.getArchive().openStream(entry);
	}

	/** Resolves href (relative to the file base, %-escapes decoded, no #fragment) to an archive path. */
	static String resolve(String base, String href) {
		int hash = href.indexOf('#');
		if (hash >= 0) href = href.substring(0, hash);
		try {
			href = java.net.URLDecoder.decode(href.replace("+", "%2B"), "UTF-8");
		} catch (Exception e) {
		}
		ArrayList parts = new ArrayList();
		String dir = base.lastIndexOf('/') >= 0 ? base.substring(0, base.lastIndexOf('/')) : "";
		for (String s : (dir + "/" + href).split("/")) {
			if (s.length() == 0 || ".".equals(s)) continue;
			if ("..".equals(s)) {
				if (!parts.isEmpty()) parts.remove(parts.size() - 1);
			} else {
				parts.add(s);
			}
		}
		StringBuilder sb = new StringBuilder();
		for (Object p : parts) sb.append(sb.length() > 0 ? "/" : "").append(p);
		return sb.toString();
	}

	private void readPackage() throws IOException {
		XmlEvents.Elem rootfile = XmlEvents.read(open("META-INF/container.xml")).find("rootfile");
		opfPath = rootfile.attr("full-path");
		XmlEvents.Elem opf = XmlEvents.read(open(opfPath));
		XmlEvents.Elem metadata = opf.find("metadata");
		title = text(metadata, "title");
		language = text(metadata, "language");
		publisher = text(metadata, "publisher");
		date = text(metadata, "date");
		description = text(metadata, "description");
		identifier = text(metadata, "identifier");
		for (Object o : metadata.findAll("creator", new ArrayList())) {
			XmlEvents.Elem c = (XmlEvents.Elem) o;
			if ("trl".equals(c.attr("role"))) {
				if (translator == null) translator = c.allText();
			} else if (author == null) {
				author = c.allText();
			}
		}
		String ncxId = null;
		for (Object o : opf.findAll("item", new ArrayList())) {
			XmlEvents.Elem item = (XmlEvents.Elem) o;
			String path = resolve(opfPath, item.attr("href"));
			manifest.put(item.attr("id"), path);
			if ("application/x-dtbncx+xml".equals(item.attr("media-type"))) ncxId = item.attr("id");
		}
		XmlEvents.Elem spineElem = opf.find("spine");
		if (spineElem.attr("toc") != null) ncxId = spineElem.attr("toc");
		for (Object o : spineElem.findAll("itemref", new ArrayList())) {
			String path = (String) manifest.get(((XmlEvents.Elem) o).attr("idref"));
			if (path != null) spine.add(path);
		}
		tocPath = (String) manifest.get(ncxId);
		if (spine.isEmpty()) throw new IOException("empty spine");
	}

	private static String text(XmlEvents.Elem parent, String name) {
		XmlEvents.Elem e = parent == null ? null : parent.find(name);
		return e == null ? null : e.allText();
	}

	/** Reads the package metadata again (after the file changed). */
	public void reloadInfo() {
		spine.clear();
		manifest.clear();
		try {
			readPackage();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getTitle() {
		return title != null ? title : new java.io.File(getPath()).getName();
	}

	public String getPath() {
		return host.getPath();
	}

	/** A number identifying the book (its path), as the marks store it. */
	public long getId() {
		return getPath().hashCode() & 0xffffffffL;
	}

	public BookInfo getBookInfo() {
		BookInfo info = new BookInfo();
		info.type = getPath().toLowerCase().endsWith(".gep") ? "gep" : "epub";
		info.title = getTitle();
		info.author = author;
		info.translator = translator;
		info.issuer = publisher;
		info.issueDate = date != null && date.matches("\\d{4}-\\d{2}-\\d{2}.*") ? date.substring(0, 10) : date;
		info.barCode = identifier;
		info.description = description;
		info.language = language;
		return info;
	}

	/** The media decryptor for protected entries, or null when no rights are loaded or they refuse. */
	public MediaDecryptor getDecoder() {
		try {
			return MediaDecryptorPool.acquire();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
