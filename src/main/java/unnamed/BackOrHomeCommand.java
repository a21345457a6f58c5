package unnamed;

public final class BackOrHomeCommand extends ViewerCommand {
	public BackOrHomeCommand(ReaderApp viewer) {
		super(viewer);
	}
	/**
	 * Goes home from the reader view and back from any other view.
	 */
	@Override
	protected final void execute(Object... params) {
		if(viewer.getCurrentView()!=viewer.reader) {
			viewer.goBack();
		} else {
			viewer.goHome();
		}
	}
}
