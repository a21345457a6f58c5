package unnamed;

public final class BackOrHomeCommand extends ViewerCommand {
	public BackOrHomeCommand(ReaderApp viewer) {
		super(viewer);
	}
	/**
	 * Goes home from the reader view and back from any other view.
	 */
	@Override
	public final void execute(Object... params) {
		if(viewer.getCurrentView()!=viewer.mainTextView) {
			viewer.refreshView();
		} else {
			viewer.goHome();
		}
	}
}
