package unnamed;

public final class PageOffsetCommand extends ViewerCommand {
	private final int offset;
	public PageOffsetCommand(ReaderApp viewer, int offset) { 
		super(viewer);
		this.offset = offset;
	}
	/**
	 * Adds the offset to the stored page offset, then invalidates the reader and navigator before
	 * redrawing the widget.
	 */
	@Override
	public final void execute(Object... params) {
		ReadingSettings set = AppContext.getInstance().getSession().settings;
		set.setPageOffset(set.getPageOffset()+offset);
		viewer.mainTextView.clearCaches();
		viewer.footnoteView.clearCaches();
		viewer.getViewWidget().repaint();
	}
}
