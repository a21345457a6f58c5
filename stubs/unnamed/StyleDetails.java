// Part of the plain stand-in for the EPUB text engine.
package unnamed;

/** Style details of an area; target is the link target of a hyperlink area, else null. */
public final class StyleDetails {
	public final String target;

	public StyleDetails(String target) {
		this.target = target;
	}
}
