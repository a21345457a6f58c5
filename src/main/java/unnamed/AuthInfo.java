/*
 * A plain holder of five right objects. The constructor sets them once, but the fields stay public
 * and mutable, and the play right is kept in the field named rights.
 */
package unnamed;

/**
 * The five rights of an offer's permission element; rights is the play right. Each may be null.
 */
public final class AuthInfo {
	public PlayRight rights = null;
	public DisplayRight displayRight = null;
	public ExecuteRight executeRight = null;
	public PrintRight printRight = null;
	public ExportRight exportRight = null;

	public AuthInfo(PlayRight play, DisplayRight display, ExecuteRight execute, PrintRight print,
			ExportRight export) {
		rights = play;
		displayRight = display;
		executeRight = execute;
		printRight = print;
		exportRight = export;
	}
}
