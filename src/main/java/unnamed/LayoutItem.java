package unnamed;

public final class LayoutItem extends Metrics {
	
	public int startOffset;

	public int endOffset;

	public int lineNumber;

	public int columnNumber;

	public int indent;

	/**
	 * Only locked is fixed; the other fields here can change after construction.
	 */
	public final boolean locked;

	public boolean selected;

	public boolean hidden;
	
	public Style style;

	/**
	 * LayoutEntries checks the type of this value to decide whether the item gets a navigation
	 * node.
	 */
	public Marker value;

	public LayoutItem(final int width, final int height, final int depth, 
			final int indent, final boolean locked, final boolean selected, 
			final boolean hidden, Style style, Marker value,
			final int startOffset, final int endOffset, final int lineNumber,
			final int column) {
		super(width, height, depth);
		this.startOffset = startOffset;
		this.endOffset = endOffset;
		this.lineNumber = lineNumber;
		this.columnNumber = column;
		this.indent = indent;
		this.locked = locked;
		this.selected = selected;
		this.hidden = hidden;
		this.style = style;
		this.value = value;
	}
}
