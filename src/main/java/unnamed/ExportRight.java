package unnamed;

/**
 * Export permission with its context items and constraints, either possibly null.
 */
public final class ExportRight {
	public ExportContext context = null;
	public Constraints constraint = null;

	public ExportRight(ExportContext ctx, Constraints cnst) {
		context = ctx;
		constraint = cnst;
	}
}
