/*
 * SAX handler that collects the text between tags and builds one FileInfo per file element. It
 * sets the entry's fields as each path, size and date element closes. Results pile up in entries,
 * which the caller reads after parsing.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the Wi-Fi storage device's book list (utility.cgi?searchex=...) into FileInfo entries:
 * <pre>
 * &lt;files&gt;
 *   &lt;file&gt;&lt;path&gt;/nav/c/book.gep&lt;/path&gt;&lt;size&gt;1234&lt;/size&gt;&lt;date&gt;2012/01/31 13:05:00&lt;/date&gt;&lt;/file&gt;
 * &lt;/files&gt;
 * </pre>
 * A file element without a path is skipped; a missing or unreadable size or date leaves 0.
 */
public final class NavXmlHandler extends DefaultHandler {
	public ArrayList<FileInfo> entries = new ArrayList<FileInfo>();

	/**
	 * SimpleDateFormat keeps parse state, so one handler instance should parse one document at a
	 * time.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	private final StringBuilder text = new StringBuilder();
	private FileInfo current;

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Text is reset at each start tag, so a parent's text before a child does not leak into
		// the child's value.
		text.setLength(0);
		if ("file".equals(name(localName, qName))) {
			current = new FileInfo();
			// Starting at epoch 0 gives the date its 0 default when the date element is missing or
			// unreadable.
			current.lastModified = new Date(0);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String name = name(localName, qName);
		String value = text.toString().trim();
		text.setLength(0);
		// Closing elements outside a file element are ignored.
		if (current == null) {
			return;
		}
		if ("path".equals(name)) {
			current.path = value;
		} else if ("size".equals(name)) {
			try {
				current.size = Long.parseLong(value);
			} catch (NumberFormatException e) {
			}
		} else if ("date".equals(name)) {
			try {
				current.lastModified = dateFormat.parse(value);
			} catch (ParseException e) {
			}
		} else if ("file".equals(name)) {
			if (current.path != null && current.path.length() > 0) {
				entries.add(current);
			}
			current = null;
		}
	}

	private static String name(String localName, String qName) {
		// Uses localName when the parser is namespace-aware and supplies it, otherwise the
		// qualified name.
		return (localName != null && localName.length() > 0) ? localName : qName;
	}
}
