// Part of the plain stand-in for the EPUB text engine.
package unnamed;

/** An entry of the book's table of contents; the root has no title and no reference. */
public final class TocTree extends TreeNode {
	public final String title;
	public TocReference reference;

	public TocTree(TocTree parent, String title) {
		super(parent);
		this.title = title;
	}
}
