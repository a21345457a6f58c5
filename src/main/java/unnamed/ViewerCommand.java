package unnamed;

/**
 * Base for commands that act on the reader app given at construction.
 */
public abstract class ViewerCommand extends Command {
	protected final ReaderApp viewer;
	public ViewerCommand(ReaderApp viewer) {
		this.viewer = viewer;
	}
}
