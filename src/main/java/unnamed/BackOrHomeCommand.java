/*
 * Refreshes the reader when any view other than the main text is current, otherwise goes home.
 */
package unnamed;

public final class BackOrHomeCommand extends ViewerCommand {
	public BackOrHomeCommand(ReaderApp reader) {
		super(reader);
	}
	@Override
	public final void execute(Object... params) {
		if(reader.getCurrentView()!=reader.mainTextView) {
			reader.refreshView();
		} else {
			reader.goHome();
		}
	}
}
