package unnamed;

/**
 * A laid-out item: its fixed metrics plus left, right, top and bottom bounds, indent, state flags,
 * style, and the marker value that LayoutEntries inspects when it chooses a navigation key.
 */
public final class LayoutItem extends Metrics {
	
	public int left;

	public int right;

	public int top;

	public int bottom;

	public int indent;

	/**
	 * Only locked is final; the bounds, flags, style and value can be changed after construction.
	 */
	public final boolean locked;

	public boolean selected;

	public boolean hidden;
	
	public Style style;

	public Marker value;

	public LayoutItem(final int width, final int height, final int depth, 
			final int indent, final boolean locked, final boolean selected, 
			final boolean hidden, Style style, Marker value,
			final int left, final int right, final int top,
			final int bottom) {
		super(width, height, depth);
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
		this.indent = indent;
		this.locked = locked;
		this.selected = selected;
		this.hidden = hidden;
		this.style = style;
		this.value = value;
	}
}
