// Part of the plain stand-in for the EPUB text engine.
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * A book file, or an entry inside one ("/sdcard/a.epub:OEBPS/img.png"). One host per path, so the
 * archive and the parsed book (parser) are shared by everything reading that book.
 */
public final class BookHost {
	private static final HashMap hosts = new HashMap();
	public final String path;
	/** The book read from this host (set by GepParser.parse); its decoder opens protected entries. */
	public GepParser parser;
	private ZipArchive archive;

	private BookHost(String path) {
		this.path = path;
	}

	public static BookHost fromPath(String path) {
		if (path == null) return null;
		synchronized (hosts) {
			BookHost host = (BookHost) hosts.get(path);
			if (host == null) {
				host = new BookHost(path);
				hosts.put(path, host);
			}
			return host;
		}
	}

	public String getPath() {
		return path;
	}

	public GepParser getBook() {
		return parser;
	}

	/** Index of the ':' that separates an archive entry from the book path, or -1. */
	private int entrySeparator() {
		String lower = path.toLowerCase();
		for (String ext : new String[] {".epub:", ".gep:"}) {
			int i = lower.indexOf(ext);
			if (i >= 0) return i + ext.length() - 1;
		}
		return -1;
	}

	public synchronized ZipArchive getArchive() {
		if (archive == null) {
			// A book on the Wi-Fi device (a /nav/ path, as BookFactory marks it, or its http form) is read through DcfInputStream.
			String url = path.regionMatches(true, 0, "/nav/", 0, 5) ? "http://" + ServerConfig.wifiHost() + path : path;
			archive = new ZipArchive(url.startsWith("http:") ? deviceCopy(url) : path);
			archive.setOwner(this);
		}
		return archive;
	}

	/** Reads the device's file into a local file that the archive can seek in. */
	private String deviceCopy(String url) {
		try {
			File copy = File.createTempFile("device", null);
			copy.deleteOnExit();
			InputStream in = new DcfInputStream(url);
			OutputStream out = new FileOutputStream(copy);
			StreamCopier.copyStream(in, out);
			out.close();
			in.close();
			return copy.getPath();
		} catch (IOException e) {
			return path;
		}
	}

	public InputStream open() throws IOException {
		int i = entrySeparator();
		if (i < 0) return new FileInputStream(path);
		return fromPath(path.substring(0, i)).getArchive().openStream(path.substring(i + 1));
	}
}
