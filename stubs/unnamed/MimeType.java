// Part of the plain stand-in for the EPUB text engine.
package unnamed;

/** The kind of an image's data. */
public final class MimeType {
	public static final MimeType IMAGE = new MimeType("image/auto");
	public final String name;

	public MimeType(String name) {
		this.name = name;
	}
}
