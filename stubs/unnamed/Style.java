// Part of the plain stand-in for the EPUB text engine.
package unnamed;

/** The style an area of a page was drawn in. */
public final class Style {
	public static final Style PLAIN = new Style(new StyleDetails(null));
	public final StyleDetails details;

	public Style(StyleDetails details) {
		this.details = details;
	}
}
