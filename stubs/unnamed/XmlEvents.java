// Part of the plain stand-in for the EPUB text engine.
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Builds a small element tree from HtmlParser events (container.xml, the OPF and the NCX). */
final class XmlEvents implements HtmlHandler {
	static final class Elem {
		final String name;
		final HashMap attrs = new HashMap();
		final StringBuilder text = new StringBuilder();
		final ArrayList kids = new ArrayList();
		final Elem parent;

		Elem(String name, Elem parent) {
			this.name = name;
			this.parent = parent;
		}

		String attr(String n) {
			return (String) attrs.get(n);
		}

		/** The first element of this name at any depth below, or null. */
		Elem find(String n) {
			for (Object o : kids) {
				Elem e = (Elem) o;
				Elem f = n.equals(e.name) ? e : e.find(n);
				if (f != null) return f;
			}
			return null;
		}

		List findAll(String n, List into) {
			for (Object o : kids) {
				Elem e = (Elem) o;
				if (n.equals(e.name)) into.add(e);
				e.findAll(n, into);
			}
			return into;
		}

		/** All text below, collapsed and trimmed. */
		String allText() {
			StringBuilder sb = new StringBuilder(text);
			for (Object o : kids) sb.append(' ').append(((Elem) o).allText());
			return sb.toString().replaceAll("\\s+", " ").trim();
		}
	}

	final Elem root = new Elem("", null);
	private Elem current = root;
	private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

	static Elem read(InputStream in) throws IOException {
		XmlEvents events = new XmlEvents();
		try {
			if (!HtmlParser.parse(events, in)) throw new IOException("unreadable document");
		} finally {
			in.close();
		}
		return events.root;
	}

	static String localName(String name) {
		return name.substring(name.indexOf(':') + 1).toLowerCase();
	}

	/** The text of an entity name as HtmlParser reports it ("amp", "#38", "#x26"). */
	static String entityText(String name) {
		try {
			if (name.startsWith("#x") || name.startsWith("#X")) return new String(Character.toChars(Integer.parseInt(name.substring(2), 16)));
			if (name.startsWith("#")) return new String(Character.toChars(Integer.parseInt(name.substring(1))));
		} catch (IllegalArgumentException e) {
			return "";
		}
		if ("amp".equals(name)) return "&";
		if ("lt".equals(name)) return "<";
		if ("gt".equals(name)) return ">";
		if ("quot".equals(name)) return "\"";
		if ("apos".equals(name)) return "'";
		if ("nbsp".equals(name)) return "\u00a0";
		return "";
	}

	static String utf8(ByteArrayOutputStream bytes) {
		try {
			return bytes.toString("UTF-8");
		} catch (UnsupportedEncodingException e) {
			return bytes.toString();
		}
	}

	private void flush() {
		if (pending.size() > 0) {
			current.text.append(utf8(pending));
			pending.reset();
		}
	}

	public void startDocument() {
	}

	public void endDocument() {
		flush();
	}

	public void startElement(String name, int offset, TagAttributes attributes) {
		flush();
		Elem e = new Elem(localName(name), current);
		attributes.copyTo(e.attrs);
		current.kids.add(e);
		current = e;
	}

	public void endElement(String name) {
		flush();
		String n = localName(name);
		for (Elem e = current; e != root; e = e.parent) {
			if (e.name.equals(n)) {
				current = e.parent;
				break;
			}
		}
	}

	public void entity(String name) {
		flush();
		current.text.append(entityText(name));
	}

	public void characters(byte[] buffer, int offset, int length) {
		if (length > 0) pending.write(buffer, offset, length);
	}
}
