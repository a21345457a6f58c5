/*
 * Command that shifts the session's page offset by the fixed amount given at construction, then
 * clears the main and footnote view caches so the repaint lays text out with the new offset.
 */
package unnamed;

public final class PageOffsetCommand extends ViewerCommand {
	private final int offset;
	public PageOffsetCommand(ReaderApp reader, int offset) { 
		super(reader);
		this.offset = offset;
	}
	@Override
	public final void execute(Object... params) {
		ReadingSettings settings = AppContext.getInstance().getSession().settings;
		settings.setPageOffset(settings.getPageOffset()+offset);
		reader.mainTextView.clearCaches();
		reader.footnoteView.clearCaches();
		reader.getViewWidget().repaint();
	}
}
