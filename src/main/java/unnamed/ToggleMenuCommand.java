/*
 * Casts the reader's current view to AnnotationManager and shows its panel; the view must be one.
 */
package unnamed;

public final class ToggleMenuCommand extends ViewerCommand {
	public ToggleMenuCommand(ReaderApp reader) {
		super(reader);
	}
	@Override
	public final void execute(Object... params) {
		((AnnotationManager)reader.getCurrentView()).showPanel();
	}
}
