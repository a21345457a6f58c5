// Part of the plain stand-in for the EPUB text engine.
package unnamed;

import java.io.InputStream;

/** What HtmlParser reads from and reports to. */
final class ParseInput {
	final HtmlHandler handler;
	final InputStream input;

	ParseInput(HtmlHandler handler, InputStream input) {
		this.handler = handler;
		this.input = input;
	}
}
