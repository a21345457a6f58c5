/*
 * Base of the named actions; each subclass does its work in execute with optional arguments.
 */
package unnamed;

/**
 * An action the reader runs by name (ReaderApp.addAction/runAction, key bindings, the widget).
 */
public abstract class Command {
	public abstract void execute(Object... params);
}
