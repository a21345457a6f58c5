/*
 * Base for commands that act on the ReaderApp passed at construction.
 */
package unnamed;

public abstract class ViewerCommand extends Command {
	protected final ReaderApp reader;
	public ViewerCommand(ReaderApp reader) {
		this.reader = reader;
	}
}
