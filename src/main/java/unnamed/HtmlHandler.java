package unnamed;

public interface HtmlHandler
{
	public void startDocument();

	public void endDocument();

	// offset is the stream position of the tag's '<'
	public void startElement(String name, int offset, TagAttributes attributes);

	public void endElement(String name);

	public void entity(String name);

	/**
	 * buffer is the parser's read buffer and is refilled later, so copy any bytes kept past the
	 * call.
	 */
	public void characters(byte[] buffer, int offset, int length);
}
